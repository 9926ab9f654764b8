/*
 * Reads DEL_WGT.txt under data/update/<folder> and prints a DeletedWeight per row; parseRow
 * replaces the parent's, so no weights are collected.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.DeletedWeight;

public class DeleteWeightParser extends WeightFileParser {

	public DeleteWeightParser(final String baseFolderName) {
		super("data/update/" + baseFolderName + "/DEL_WGT.txt");
	}

	@Override
	protected void parseRow(String[] currentRow) {
		DeletedWeight weight = new DeletedWeight(currentRow);
		System.out.println(weight.toString());
	}

}
