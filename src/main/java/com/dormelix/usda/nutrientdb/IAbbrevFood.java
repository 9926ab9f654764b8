/*
 * Describes one food of the abbreviated nutrient file as read-only getters with no setters. Text
 * columns come back as String and most nutrient amounts as boxed Float, which is what lets an
 * empty column be null; the number is a primitive int and always has a value. Not every nutrient
 * getter is a Float: some return the column as text.
 */
package com.dormelix.usda.nutrientdb;

/**
 * A food of the abbreviated nutrient file, one getter per column in the file's order. Nutrient
 * values are per 100 grams; a Float is null when the food has no value for that column.
 */
public interface IAbbrevFood {
    public abstract int getNdbNumber();

    public abstract String getDescription();

    /**
     * Unboxing a null Float into a float throws NullPointerException, so check for null before
     * doing arithmetic with any Float getter.
     */
    public abstract Float getWater();

    public abstract Float getEnergyKcal();

    public abstract Float getProtein();

    public abstract Float getFat();

    public abstract String getCategory();

    public abstract Float getAsh();

    public abstract Float getCarbohydrate();

    public abstract Float getFiber();

    public abstract Float getSugar();

    public abstract Float getCalcium();

    public abstract String getManufacturer();

    public abstract String getSurvey();

    public abstract Float getIron();

    public abstract Float getMagnesium();

    public abstract String getRefuseDescription();

    public abstract String getRefuseNote();

    public abstract String getScientificName();

    public abstract String getNitrogenFactor();

    public abstract Float getPhosphorus();

    public abstract String getCommonName();

    public abstract String getProteinFactor();

    public abstract String getFatFactor();

    public abstract String getCarbFactor();

    /**
     * Thiamin through vitamin E, and zinc through choline, return String, so a caller needing a
     * number parses the text and must handle an empty or missing value.
     */
    public abstract String getThiamin();

    public abstract String getRiboflavin();

    public abstract String getNiacin();

    public abstract String getFolate();

    public abstract String getVitaminA();

    public abstract String getVitaminB12();

    public abstract String getVitaminE();

    public abstract Float getPotassium();

    public abstract Float getSodium();

    public abstract String getZinc();

    public abstract String getCopper();

    public abstract String getSelenium();

    public abstract String getVitaminC();

    public abstract String getVitaminD();

    public abstract String getManganese();

    public abstract String getVitaminB6();

    public abstract String getPantothenate();

    public abstract String getFolateTotal();

    public abstract String getCholine();

    public abstract Float getVitaminK();

    public abstract Float getSaturatedFat();

    public abstract Float getMonounsaturatedFat();

    public abstract Float getPolyunsaturatedFat();

    public abstract Float getCholesterol();

    public abstract String getWeightDescription();

    /**
     * A Float like the nutrients, so a food without this weight gives null rather than zero.
     */
    public abstract Float getGramWeight();

    public abstract String getWeightDescription2();

    public abstract String getRefusePercent();
}
