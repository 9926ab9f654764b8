/*
 * Builds an AbbrevFood from the same fields, adding no behaviour of its own.
 */
package com.dormelix.usda.nutrientdb;

public class ChangeAbbrevFood extends AbbrevFood {

    public ChangeAbbrevFood(String[] fields) {
        super(fields);

    }

}
