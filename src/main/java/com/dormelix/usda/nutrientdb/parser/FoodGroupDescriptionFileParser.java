/*
 * Parses the food group file data/FD_GROUP.txt, turning each row into a FoodGroupDescription
 * stored as an IFoodGroup in a map keyed by its group code.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.FoodGroupDescription;
import com.dormelix.usda.nutrientdb.IFoodGroup;

import java.util.HashMap;
import java.util.Map;

public class FoodGroupDescriptionFileParser extends GenericParser {

	private final Map<Integer, IFoodGroup> descriptions = new HashMap<Integer, IFoodGroup>();
    private static FoodGroupDescriptionFileParser instance = null;

    protected FoodGroupDescriptionFileParser() {
        super("data/FD_GROUP.txt", 2);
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
        final FoodGroupDescription foodGroupDescription = new FoodGroupDescription(currentRow);
        // A later row with the same code replaces the earlier entry.
        descriptions.put(foodGroupDescription.getCode(), foodGroupDescription);
    }
}
