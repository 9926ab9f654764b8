/*
 * Parses the food description file, by default data/FOOD_DES.txt, turning each row into a
 * FoodDescription held in a map keyed by its databank number.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.FoodDescription;

import java.util.HashMap;
import java.util.Map;

public class FoodDescriptionFileParser extends GenericParser {

	private Map<Integer, FoodDescription> descriptions;
	private static FoodDescriptionFileParser instance = null;

	protected FoodDescriptionFileParser(String filename) {
		super(filename, 14);
		this.descriptions = new HashMap<Integer, FoodDescription>();
	}

	protected FoodDescriptionFileParser() {
		this("data/FOOD_DES.txt");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dormelix.usda.nutrientdb.parser.GenericParser#parseRow
	 * (java.lang.String[])
	 */
	@Override
	protected void parseRow(String[] currentRow) {
		final FoodDescription foodDescription = new FoodDescription(currentRow);
		// A later row with the same databank number replaces the earlier entry.
		descriptions.put(foodDescription.getDatabankNum(), foodDescription);
	}

}
