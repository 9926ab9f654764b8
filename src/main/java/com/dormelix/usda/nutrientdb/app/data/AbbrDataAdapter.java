/*
 * Wraps one row of the abbreviated nutrient table as labelled nutrient values, two gram weights
 * and a list of weight entries. The cursor must already be on that row. The constructor reads
 * every column at once through DatabaseHelper's column getters, so the row must carry each named
 * column or construction fails, and the cursor is not needed afterwards. Identity is the row id
 * alone: equals and hashCode ignore the description, the nutrients and the weights. The
 * description and the weight list are the only parts that can change after construction.
 */
package com.dormelix.usda.nutrientdb.app.data;

import android.database.Cursor;

import com.dormelix.usda.nutrientdb.data.AbbrNutrient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AbbrDataAdapter implements Serializable {

    /**
     * Row key from the _id column, and the only field equals and hashCode read, so two adapters
     * built from the same row compare equal.
     */
    private final int id;

    /**
     * Not final, so setShortDescription can replace the text read from ShortDesc; changing it
     * leaves equality and the hash untouched.
     */
    private String shortDescription;

    private final AbbrNutrient calories;

    private final AbbrNutrient totalFat;

    private final AbbrNutrient saturatedFat;

    private final AbbrNutrient polyunsaturatedFat;

    private final AbbrNutrient monounsaturatedFat;

    private final AbbrNutrient cholesterol;

    private final AbbrNutrient sodium;

    private final AbbrNutrient potassium;

    private final AbbrNutrient carbohydrate;

    private final AbbrNutrient dietaryFiber;

    private final AbbrNutrient sugars;

    private final AbbrNutrient protein;

    private final AbbrNutrient vitaminA;

    private final AbbrNutrient vitaminC;

    private final AbbrNutrient calcium;

    private final AbbrNutrient iron;

    private final String gramWeight1Description;
    /**
     * Set by autoboxing the primitive float the constructor reads, so it is never null here even
     * though the type allows null; the same holds for gramWeight2.
     */
    private final Float gramWeight1;

    private final String gramWeight2Description;
    private final Float gramWeight2;

    /**
     * Created once and never replaced; setWeights refills this same list, so a reference taken
     * from getWeights sees later replacements.
     */
    private final List<WeightDataAdapter> weights = new ArrayList<>();

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a named column is missing from
     * the cursor's projection, so any query feeding this constructor must select every column read
     * below.
     */
    public AbbrDataAdapter(Cursor cursor) {
        this.id = DatabaseHelper.getIntColumn(cursor, "_id");
        this.shortDescription = DatabaseHelper.getStringColumn(cursor, "ShortDesc");

        this.calories = createNutrient("Calories", cursor, "Calories", "");
        this.totalFat = createNutrient("Total Fat", cursor, "TotalFat", "g");
        this.cholesterol =  new AbbrNutrient("Cholesterol", DatabaseHelper.getFloatColumn(cursor, "Cholesterol"), "mg");

        this.gramWeight1 = DatabaseHelper.getFloatColumn(cursor, "GramWeight1");
        this.gramWeight1Description = DatabaseHelper.getStringColumn(cursor, "GramWeight1Descrip");

        this.gramWeight2 = DatabaseHelper.getFloatColumn(cursor, "GramWeight2");
        this.gramWeight2Description = DatabaseHelper.getStringColumn(cursor, "GramWeight2Descrip");

        this.saturatedFat = new AbbrNutrient("Saturated Fat", DatabaseHelper.getFloatColumn(cursor, "SaturatedFat"), "g");
        this.monounsaturatedFat = new AbbrNutrient("Monounsaturated Fat", DatabaseHelper.getFloatColumn(cursor, "MonounsaturatedFat"), "g");
        this.polyunsaturatedFat = new AbbrNutrient("Polyunsaturated Fat", DatabaseHelper.getFloatColumn(cursor, "PolyunsaturatedFat"), "g");

        this.sodium = new AbbrNutrient("Sodium", DatabaseHelper.getFloatColumn(cursor, "Sodium"), "mg");
        this.potassium = new AbbrNutrient("Potassium", DatabaseHelper.getFloatColumn(cursor, "Potassium"), "mg");
        this.carbohydrate = new AbbrNutrient("Total Carbohydrate", DatabaseHelper.getFloatColumn(cursor, "Carbohydrate"), "g");
        this.dietaryFiber = new AbbrNutrient("Dietary Fiber", DatabaseHelper.getFloatColumn(cursor, "TotalFiber"), "g");
        this.protein = new AbbrNutrient("Protein", DatabaseHelper.getFloatColumn(cursor, "Protein"), "g");

        this.sugars = new AbbrNutrient("Sugars", DatabaseHelper.getFloatColumn(cursor, "TotalSugar"), "g");

        // Reads VitaminA_IU, matching the IU unit, and not the VitaminA_RAE column the table also
        // holds.
        this.vitaminA = new AbbrNutrient("Vitamin A", DatabaseHelper.getFloatColumn(cursor, "VitaminA_IU"), "IU");
        this.vitaminC = createNutrient("Vitamin C", cursor, "VitaminC", "mg");
        this.calcium = createNutrient("Calcium", cursor, "Calcium", "mg");
        this.iron = createNutrient("Iron", cursor, "Iron", "mg");
    }

    public void setShortDescription(String newShortDescription) {
        shortDescription = newShortDescription;
    }

    public int getId() {
        return id;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public AbbrNutrient getCalories() {
        return calories;
    }

    public AbbrNutrient getTotalFat() {
        return totalFat;
    }

    public AbbrNutrient getCholesterol() {
        return cholesterol;
    }

    public AbbrNutrient getSaturatedFat() {
        return saturatedFat;
    }

    public AbbrNutrient getPolyunsaturatedFat() {
        return polyunsaturatedFat;
    }

    public AbbrNutrient getMonounsaturatedFat() {
        return monounsaturatedFat;
    }

    public AbbrNutrient getSodium() {
        return sodium;
    }

    public AbbrNutrient getPotassium() {
        return potassium;
    }

    public AbbrNutrient getCarbohydrate() {
        return carbohydrate;
    }

    public AbbrNutrient getDietaryFiber() {
        return dietaryFiber;
    }

    public AbbrNutrient getSugars() {
        return sugars;
    }

    public AbbrNutrient getProtein() {
        return protein;
    }

    public AbbrNutrient getVitaminA() {
        return vitaminA;
    }

    public AbbrNutrient getVitaminC() {
        return vitaminC;
    }

    public AbbrNutrient getCalcium() {
        return calcium;
    }

    public AbbrNutrient getIron() {
        return iron;
    }

    public List<WeightDataAdapter> getWeights() {
        return weights;
    }

    /**
     * Clears the owned list and copies the given elements in, so the caller's list itself is not
     * kept. A null argument empties the list and then fails in addAll.
     */
    public void setWeights(List<WeightDataAdapter> weights) {
        this.weights.clear();
        this.weights.addAll(weights);
    }

    /**
     * Depends only on id, as equals does; for example id 1001 hashes to 1032.
     */
    @Override
    public int hashCode() {
        return id + 31;
    }

    /**
     * Returns true for the same reference or an adapter with the same id, and false for null; no
     * other field is compared.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            AbbrDataAdapter adapter = (AbbrDataAdapter) obj;
            if (adapter != null) {
                if (id != adapter.id) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Pairs a display name and unit with the float read from the named column of the cursor's
     * current row.
     */
    private static AbbrNutrient createNutrient(String name, Cursor cursor, String columnName, String units) {
        return new AbbrNutrient(name, DatabaseHelper.getFloatColumn(cursor, columnName), units);
    }
}
