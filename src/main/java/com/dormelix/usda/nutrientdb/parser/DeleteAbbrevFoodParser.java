/*
 * Reads DEL_ABBR.txt from the given folder under data/update and prints a DeletedAbbrFood built
 * from each row.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.DeletedAbbrFood;

public class DeleteAbbrevFoodParser extends GenericParser {

	public DeleteAbbrevFoodParser(final String baseFolderName) {
		super("data/update/" + baseFolderName + "/DEL_ABBR.txt", 2);
	}

	@Override
	protected void parseRow(String[] currentRow) {
		DeletedAbbrFood food = new DeletedAbbrFood(currentRow);
		System.out.println(food.toString());
	}

}
