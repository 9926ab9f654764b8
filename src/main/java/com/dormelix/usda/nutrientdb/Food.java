/*
 * Combines one food description with three maps of related records and answers every
 * IFoodDescription query by forwarding it to that description. The constructor stores the given
 * description and map references without validating them. A null description therefore makes each
 * getter and toString throw NullPointerException. The maps are read only by toString, which prints
 * the description's fields and then each map's own string form.
 */
package com.dormelix.usda.nutrientdb;

import java.io.StringWriter;
import java.util.Map;

/**
 * Decorates a IFoodDescription. It also holds maps of weights, LanguaL factors and nutrients.
 * 
 */
public class Food implements IFoodDescription {
    /**
     * Every getter and toString read through this, as the constructor set it.
     */
    private IFoodDescription foodDescription;
    /**
     * Keyed by Integer and held exactly as passed in, so later changes the caller makes to the map
     * show up in toString.
     */
    private Map<Integer, IWeight> weights;
    private Map<String, LanguaLFactorsDescription> languaFactors;

    private Map<Integer, Nutrient> nutrients;

    public Food(IFoodDescription foodDescription, Map<Integer, IWeight> weights,
            Map<String, LanguaLFactorsDescription> languaFactors, Map<Integer, Nutrient> nutrients) {
        this.foodDescription = foodDescription;
        this.weights = weights;
        this.languaFactors = languaFactors;
        this.nutrients = nutrients;
    }

    @Override
    public String toString() {
        // Each label starts with a line break, so the text begins with one and also ends with one
        // after the nutrients map. A null map prints as "null".
        StringWriter writer = new StringWriter();
        writer.append("\nDatabank No: " + foodDescription.getDatabankNum());
        writer.append("\nFood group code: " + foodDescription.getFoodGroupCode());
        writer.append("\nLong Desc: " + foodDescription.getLongDesc());
        writer.append("\nShort Desc: " + foodDescription.getShortDesc());
        writer.append("\nCommon names: " + foodDescription.getCommonName());
        writer.append("\nManufacturer: " + foodDescription.getManufacturerName());
        writer.append("\nSurvey: " + foodDescription.getSurvey());
        writer.append("\nRefuse Desc: " + foodDescription.getRefuseDesc());
        writer.append("\nRefuse: " + foodDescription.getRefuse());
        writer.append("\nScientific name: " + foodDescription.getScientificName());
        writer.append("\nNitrogren to protein factor: "
                + foodDescription.getNitrogenToProteinFac());
        writer.append("\nCalories from protein factor: "
                + foodDescription.getCaloriesFromProteinFac());
        writer.append("\nCalories from fat factor: "
                + foodDescription.getCaloriesFromFatFac());
        writer.append("\nCalories from carb factor: "
                + foodDescription.getCaloriesFromCarbFac());

        // Each map is printed through its own toString, so entry order follows the map
        // implementation the caller passed in.
        writer.append("\n" + weights);
        writer.append("\n" + languaFactors);
        writer.append("\n" + nutrients);
        writer.append("\n");

        return writer.toString();
    }

    @Override
    public int getDatabankNum() {
        // This getter and all those below return exactly what the wrapped description returns at
        // call time, with nothing stored here.
        return foodDescription.getDatabankNum();
    }

    @Override
    public int getFoodGroupCode() {
        return foodDescription.getFoodGroupCode();
    }

    @Override
    public String getLongDesc() {
        return foodDescription.getLongDesc();
    }

    @Override
    public String getShortDesc() {
        return foodDescription.getShortDesc();
    }

    @Override
    public String getCommonName() {
        return foodDescription.getCommonName();
    }

    @Override
    public String getManufacturerName() {
        return foodDescription.getManufacturerName();
    }

    @Override
    public String getSurvey() {
        return foodDescription.getSurvey();
    }

    @Override
    public String getRefuseDesc() {
        return foodDescription.getRefuseDesc();
    }

    @Override
    public int getRefuse() {
        return foodDescription.getRefuse();
    }

    @Override
    public String getScientificName() {
        return foodDescription.getScientificName();
    }

    @Override
    public float getNitrogenToProteinFac() {
        return foodDescription.getNitrogenToProteinFac();
    }

    @Override
    public float getCaloriesFromProteinFac() {
        return foodDescription.getCaloriesFromProteinFac();
    }

    @Override
    public float getCaloriesFromFatFac() {
        return foodDescription.getCaloriesFromFatFac();
    }

    @Override
    public float getCaloriesFromCarbFac() {
        return foodDescription.getCaloriesFromCarbFac();
    }

}
