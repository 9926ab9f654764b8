package com.dormelix.usda.nutrientdb.app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormelix.usda.nutrientdb.app.task.GetAbbrNutrientTask;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of FoodIntakeTable together with the AbbrDataAdapter of the food it records. Serializing
 * it also serializes that adapter.
 */
public class TrackedFoodData implements Serializable {

    private final long id;

    private final int foodId;

    /**
     * The amount eaten in grams.
     */
    private final float gramWeight;

    /**
     * The day of the intake in epoch milliseconds.
     */
    private final long date;

    /**
     * The MealTypeTable _id, which is also the MealType order: 0 breakfast, 1 lunch, 2 dinner,
     * 3 other.
     */
    private final int mealEnum;

    /**
     * Null when AbbreviatedData has no row for the food.
     */
    private final AbbrDataAdapter adapter;

    /**
     * Reads the cursor's current row and loads its food from db, which must still be open. The
     * cursor must hold the _id, FoodID, GramWeight, Date and MealEnum columns, or
     * getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public TrackedFoodData(SQLiteDatabase db, Cursor cursor) {
        this.id = DatabaseHelper.getLongColumn(cursor, "_id");
        this.foodId = DatabaseHelper.getIntColumn(cursor, "FoodID");
        this.gramWeight = DatabaseHelper.getFloatColumn(cursor, "GramWeight");
        this.date = DatabaseHelper.getLongColumn(cursor, "Date");
        this.mealEnum = DatabaseHelper.getIntColumn(cursor, "MealEnum");

        this.adapter = GetAbbrNutrientTask.findAbbrFoodById(db, foodId);
    }

    public long getId() {
        return id;
    }

    /**
     * Returns a new Date each time, so callers cannot change this object's date.
     */
    public Date getDate() {
        return new Date(date);
    }

    public int getMealEnum() {
        return mealEnum;
    }

    public AbbrDataAdapter getAdapter() {
        return adapter;
    }

    public float getGramWeight() {
        return gramWeight;
    }
}
