/*
 * Fixed meal categories whose numbers 0 to 3 and labels match the rows createFoodIntakeTables
 * inserts into MealTypeTable.
 */
package com.dormelix.usda.nutrientdb.app.data;

public enum MealType {

    BREAKFAST(0, "Breakfast"), LUNCH(1, "Lunch"), DINNER(2, "Dinner"), OTHER(3, "Other");

    private final String label;
    private final int value;

    private MealType(final int value, final String label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
