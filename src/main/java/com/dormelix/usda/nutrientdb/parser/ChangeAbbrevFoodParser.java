/*
 * Reads CHG_ABBR.txt from the named folder under data/update and prints a ChangeAbbrevFood per
 * row, reusing only the parent's file-path constructor.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.ChangeAbbrevFood;

public class ChangeAbbrevFoodParser extends AbbrFileParser {

    public ChangeAbbrevFoodParser(final String baseFolderName) {
        super("data/update/" + baseFolderName + "/CHG_ABBR.txt");
    }

    @Override
    protected void parseRow(String[] currentRow) {
        final ChangeAbbrevFood food = new ChangeAbbrevFood(currentRow);
        System.out.println(food.toString());
    }

}
