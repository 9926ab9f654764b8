/*
 * Reads CHG_WGT.txt under data/update/<folder> and prints a ChangeWeight per row; parseRow is
 * overridden, so the parent's weight map stays empty.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.ChangeWeight;

public class ChangeWeightFileParser extends WeightFileParser {

	public ChangeWeightFileParser(final String baseFolderName) {
		super("data/update/" + baseFolderName + "/CHG_WGT.txt");
	}

	@Override
	protected void parseRow(String[] currentRow) {
		ChangeWeight weight = new ChangeWeight(currentRow);
		System.out.println(weight.toString());
	}

}
