/*
 * Holds one food group's code and name from a two-field row; an empty code becomes 0 instead of
 * throwing.
 */
package com.dormelix.usda.nutrientdb;

public class FoodGroupDescription implements IFoodGroup {
    private final int code;
    private final String name;

    public FoodGroupDescription(String[] fields) {
        this.code = Utils.parseIntOrZero(fields[0]);
        this.name = fields[1];
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

}
