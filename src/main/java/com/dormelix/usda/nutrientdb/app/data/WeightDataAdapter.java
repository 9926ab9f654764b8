package com.dormelix.usda.nutrientdb.app.data;

import android.database.Cursor;

import com.dormelix.usda.nutrientdb.IWeight;

import java.text.DecimalFormat;

/**
 * One row of Weights read from a cursor. A row says that Amount units of MeasurementDesc weigh
 * GramWeight grams, for example 0.5 cup weighs 120 g. As an IWeight it describes one unit: "1 cup"
 * at 240 g.
 */
public class WeightDataAdapter implements IWeight {

    /**
     * The 100 gram reference that the nutrient values are stored for.
     */
    public static final WeightDataAdapter REFERENCE_WEIGHT = new WeightDataAdapter(1f, "100 g", 100f);

    private final float amount;

    private final String measurementDesc;

    private final String description;

    /**
     * The grams of one unit, not of the row's amount.
     */
    private final float weightInGrams;

    /**
     * Reads the cursor's current row. The Amount, MeasurementDesc and GramWeight columns must be
     * in the cursor's projection, or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public WeightDataAdapter(Cursor cursor) {
        this.amount = DatabaseHelper.getFloatColumn(cursor, "Amount");
        final String desc = DatabaseHelper.getStringColumn(cursor, "MeasurementDesc");
        this.measurementDesc = desc != null ? desc : "";
        this.description = "1 " + measurementDesc;

        final float gramWeight = DatabaseHelper.getFloatColumn(cursor, "GramWeight");
        // An amount that is not positive cannot be divided by, so the row's grams are taken as
        // the grams of one unit.
        this.weightInGrams = amount > 0f ? gramWeight / amount : gramWeight;
    }

    /**
     * One unit of description weighing weightInGrams grams.
     */
    private WeightDataAdapter(float amount, String description, float weightInGrams) {
        this.amount = amount;
        this.measurementDesc = description;
        this.description = description;
        this.weightInGrams = weightInGrams;
    }

    /**
     * Contains the measurement description, so a unit shown from getMeasurementDesc() is found in
     * it.
     */
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public float getWeightInGrams() {
        return weightInGrams;
    }

    public String getMeasurementDesc() {
        return measurementDesc;
    }

    /**
     * The row's amount in the default locale without needless decimals, so 1.0 gives "1" and 0.5
     * gives "0.5". A default locale DecimalFormat parses it back.
     */
    public String getAmountText() {
        return new DecimalFormat("0.###").format(amount);
    }
}
