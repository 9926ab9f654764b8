/*
 * Keeps the reference amounts as private constants and returns each through an instance getter, so
 * every instance gives the same numbers and none can change them. A food's percent of daily value
 * is its amount over the matching getter, e.g. 13 g fat / getFat() 65 = 20%.
 */
package com.dormelix.usda.nutrientdb.app.data.dailyvalues;

/**
 * Reference daily values for a 2,000 calorie diet, in the units that the nutrients are stored in.
 */
public class DailyValuesFor2000Calories {

    private static final int CALORIES = 2000;

    /** g */
    private static final float FAT = 65f;

    /** g */
    private static final float SATURATED_FAT = 20f;

    /** mg */
    private static final float CHOLESTEROL = 300f;

    /** mg */
    private static final float SODIUM = 2400f;

    /** mg */
    private static final float POTASSIUM = 3500f;

    /** g */
    private static final float CARBOHYDRATE = 300f;

    /** g */
    private static final float FIBER = 25f;

    /** g */
    private static final float PROTEIN = 50f;

    /** IU */
    private static final float VITAMIN_A = 5000f;

    /** mg */
    private static final float VITAMIN_C = 60f;

    /** mg */
    private static final float CALCIUM = 1000f;

    /** mg */
    private static final float IRON = 18f;

    /**
     * The only int getter: an int intake divided by it truncates, so 500 / 2000 gives 0; convert
     * to float first to get 0.25.
     */
    public int getCalories() {
        return CALORIES;
    }

    public float getFat() {
        return FAT;
    }

    public float getSaturatedFat() {
        return SATURATED_FAT;
    }

    public float getCholesterol() {
        return CHOLESTEROL;
    }

    public float getSodium() {
        return SODIUM;
    }

    public float getPotassium() {
        return POTASSIUM;
    }

    public float getCarbohydrate() {
        return CARBOHYDRATE;
    }

    public float getFiber() {
        return FIBER;
    }

    public float getProtein() {
        return PROTEIN;
    }

    /**
     * In IU, so compare it with a food's VitaminA_IU column, not VitaminA_RAE.
     */
    public float getVitaminA() {
        return VITAMIN_A;
    }

    public float getVitaminC() {
        return VITAMIN_C;
    }

    public float getCalcium() {
        return CALCIUM;
    }

    public float getIron() {
        return IRON;
    }
}
