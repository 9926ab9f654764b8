/*
 * Gives read-only access to one food's description fields. The codes, the refuse and the four
 * factors are primitives, so unlike IAbbrevFood's Float getters they cannot signal a missing value
 * with null.
 */
package com.dormelix.usda.nutrientdb;

/**
 * Description of one food, as parsed from its food description row.
 */
public interface IFoodDescription {
    public abstract int getDatabankNum();

    public abstract int getFoodGroupCode();

    public abstract String getLongDesc();

    public abstract String getShortDesc();

    public abstract String getCommonName();

    public abstract String getManufacturerName();

    public abstract String getSurvey();

    public abstract String getRefuseDesc();

    public abstract int getRefuse();

    public abstract String getScientificName();

    public abstract float getNitrogenToProteinFac();

    public abstract float getCaloriesFromProteinFac();

    public abstract float getCaloriesFromFatFac();

    public abstract float getCaloriesFromCarbFac();
}
