/*
 * Parses abbreviated food rows, by default from data/ABBREV.txt, building an AbbrevFood for each
 * row and printing it to standard output.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.AbbrevFood;

public class AbbrFileParser extends GenericParser {

    protected AbbrFileParser() {
        this("data/ABBREV.txt");
    }

    protected AbbrFileParser(String filename) {
        super(filename, 53);
    }

    @Override
    protected void parseRow(String[] currentRow) {
        AbbrevFood food = new AbbrevFood(currentRow);
        System.out.println(food);
    }
}
