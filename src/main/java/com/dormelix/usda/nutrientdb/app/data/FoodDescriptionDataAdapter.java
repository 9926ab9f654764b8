/*
 * Reads four columns of a Foods row into an immutable IFoodDescription: the id, the long and short
 * descriptions and the fat factor. The other interface getters never read the cursor and return
 * fixed null or zero values. So getDatabankNum, getLongDesc, getShortDesc and
 * getCaloriesFromFatFac are the only getters that return row data.
 */
package com.dormelix.usda.nutrientdb.app.data;

import android.database.Cursor;

import com.dormelix.usda.nutrientdb.IFoodDescription;

/**
 * Food description read from a database cursor row.
 */
public class FoodDescriptionDataAdapter implements IFoodDescription {

    private final int itemId;

    private final String longDescription;
    private final String shortDescription;
    private final float fatFactor;

    /**
     * The cursor must be on a row whose projection includes LongDesc, ShortDesc, _id and
     * FatFactor, or the column lookup throws.
     */
    public FoodDescriptionDataAdapter(Cursor cursor) {
        longDescription = DatabaseHelper.getStringColumn(cursor, "LongDesc");
        shortDescription = DatabaseHelper.getStringColumn(cursor, "ShortDesc");
        itemId = DatabaseHelper.getIntColumn(cursor, "_id");
        fatFactor = DatabaseHelper.getFloatColumn(cursor, "FatFactor");
    }

    @Override
    public int getDatabankNum() {
        return itemId;
    }

    /**
     * Always returns 0, even though Foods stores a FoodGroupID column.
     */
    @Override
    public int getFoodGroupCode() {
        return 0;
    }

    @Override
    public String getLongDesc() {
        return longDescription;
    }

    @Override
    public String getShortDesc() {
        return shortDescription;
    }

    @Override
    public String getCommonName() {
        return null;
    }

    @Override
    public String getManufacturerName() {
        return null;
    }

    @Override
    public String getScientificName() {
        return null;
    }

    @Override
    public String getRefuseDesc() {
        return null;
    }

    @Override
    public String getSurvey() {
        return null;
    }

    @Override
    public int getRefuse() {
        return 0;
    }

    @Override
    public float getCaloriesFromProteinFac() {
        return 0;
    }

    @Override
    public float getCaloriesFromCarbFac() {
        return 0;
    }

    @Override
    public float getCaloriesFromFatFac() {
        return fatFactor;
    }

    @Override
    public float getNitrogenToProteinFac() {
        return 0;
    }

    /**
     * Shows only the long description, not the id.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FoodDescriptionDataAdapter [longDescription=");
        builder.append(longDescription);
        builder.append("]");
        return builder.toString();
    }

}
