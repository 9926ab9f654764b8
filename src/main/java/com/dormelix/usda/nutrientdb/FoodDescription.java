/*
 * Builds a food description from one split row: it converts the numeric columns and derives the
 * short description from the long one. Fields 0 and 1 must be integers, while fields 8 and 10 to
 * 13 fall back to zero when empty. The remaining text columns are stored as given, untrimmed.
 * Getters return the stored values, and toString lists them all.
 */
package com.dormelix.usda.nutrientdb;

import com.dormelix.usda.nutrientdb.parser.AbbreviationHelper;

public class FoodDescription implements IFoodDescription {
    private int databankNum;
    private int foodGroupCode;
    private String longDesc;
    private String shortDesc;
    private String commonName;
    private String manufacturerName;
    private String survey;
    private String refuseDesc;
    private int refuse;
    private String scientificName;
    private float nitrogenToProteinFac;
    private float caloriesFromProteinFac;
    private float caloriesFromFatFac;
    private float caloriesFromCarbFac;

    /**
     * Needs at least 14 entries, indexed 0 to 13; fewer throw ArrayIndexOutOfBoundsException.
     * Index 3 is never read.
     */
    public FoodDescription(String[] fields) {
        // Integer.parseInt has no fallback: an empty or non-numeric value throws
        // NumberFormatException, and no object is built.
        databankNum = Integer.parseInt(fields[0]);
        foodGroupCode = Integer.parseInt(fields[1]);
        longDesc = fields[2];
        // The short description is computed from longDesc by AbbreviationHelper rather than read
        // from the row.
        shortDesc = AbbreviationHelper.abbreviate(longDesc);
        commonName = fields[4];
        manufacturerName = fields[5];
        survey = fields[6];
        refuseDesc = fields[7];
        // Empty or null becomes 0, so a missing refuse value cannot be told apart from a real 0;
        // non-numeric text still throws.
        refuse = Utils.parseIntOrZero(fields[8]);
        scientificName = fields[9];
        // The four factors use the same zero fallback: an empty field reads as 0.0f.
        nitrogenToProteinFac = Utils.parseFloatOrZero(fields[10]);
        caloriesFromProteinFac = Utils.parseFloatOrZero(fields[11]);
        caloriesFromFatFac = Utils.parseFloatOrZero(fields[12]);
        caloriesFromCarbFac = Utils.parseFloatOrZero(fields[13]);
    }

    @Override
    public int getDatabankNum() {
        return databankNum;
    }

    @Override
    public int getFoodGroupCode() {
        return foodGroupCode;
    }

    @Override
    public String getLongDesc() {
        return longDesc;
    }

    @Override
    public String getShortDesc() {
        return shortDesc;
    }

    @Override
    public String getCommonName() {
        return commonName;
    }

    @Override
    public String getManufacturerName() {
        return manufacturerName;
    }

    @Override
    public String getSurvey() {
        return survey;
    }

    @Override
    public String getRefuseDesc() {
        return refuseDesc;
    }

    @Override
    public int getRefuse() {
        return refuse;
    }

    @Override
    public String getScientificName() {
        return scientificName;
    }

    @Override
    public float getNitrogenToProteinFac() {
        return nitrogenToProteinFac;
    }

    @Override
    public float getCaloriesFromProteinFac() {
        return caloriesFromProteinFac;
    }

    @Override
    public float getCaloriesFromFatFac() {
        return caloriesFromFatFac;
    }

    @Override
    public float getCaloriesFromCarbFac() {
        return caloriesFromCarbFac;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FoodDescription [databankNum=").append(databankNum)
                .append(", foodGroupCode=").append(foodGroupCode).append(", longDesc=")
                .append(longDesc).append(", shortDesc=").append(shortDesc)
                .append(", commonName=").append(commonName).append(", manufacturerName=")
                .append(manufacturerName).append(", survey=").append(survey)
                .append(", refuseDesc=").append(refuseDesc).append(", refuse=").append(refuse)
                .append(", scientificName=").append(scientificName)
                .append(", nitrogenToProteinFac=").append(nitrogenToProteinFac)
                .append(", caloriesFromProteinFac=").append(caloriesFromProteinFac)
                .append(", caloriesFromFatFac=").append(caloriesFromFatFac)
                .append(", caloriesFromCarbFac=").append(caloriesFromCarbFac).append("]");
        return builder.toString();
    }
}
