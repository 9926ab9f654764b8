/*
 * Reads DEL_FOOD.txt from the given folder under data/update and prints a DeletedFood built from
 * each row; a null folder name is concatenated as the text null.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.DeletedFood;

public class DeleteFoodFileParser extends GenericParser {

	/**
	 * @param baseFolderName
	 */
	public DeleteFoodFileParser(String baseFolderName) {
		super("data/update/" + baseFolderName + "/DEL_FOOD.txt", 2);
	}

	/* (non-Javadoc)
	 * @see com.dormelix.usda.nutrientdb.parser.GenericParser#parseRow(java.lang.String[])
	 */
	@Override
	protected void parseRow(String[] currentRow) {
		DeletedFood food = new DeletedFood(currentRow);
		System.out.println(food.toString());
	}

}
