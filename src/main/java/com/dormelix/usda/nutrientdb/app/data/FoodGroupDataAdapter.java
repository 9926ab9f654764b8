/*
 * Holds a food group's id and description from one cursor row, and orders groups by description,
 * so sorting them in natural order sorts them by name.
 */
package com.dormelix.usda.nutrientdb.app.data;

import android.database.Cursor;

import com.dormelix.usda.nutrientdb.IFoodGroup;

public class FoodGroupDataAdapter implements IFoodGroup, Comparable {

    private final int id;
    private final String description;

    public FoodGroupDataAdapter(Cursor cursor) {
        this.id = DatabaseHelper.getIntColumn(cursor, "_id");
        this.description = DatabaseHelper.getStringColumn(cursor, "Description");
    }

    @Override
    public int getCode() {
        return id;
    }

    @Override
    public String getName() {
        return description;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FoodGroupDataAdapter [id=");
        builder.append(id);
        builder.append(", description=");
        builder.append(description);
        builder.append("]");
        return builder.toString();
    }

    /**
     * String.compareTo compares by character value and is case-sensitive, so "Zucchini" sorts
     * before "apple".
     */
    public int compareDescription(FoodGroupDataAdapter other) {
        return getName().compareTo(other.getName());
    }

    /**
     * Comparable is used as a raw type, so the argument is cast to FoodGroupDataAdapter before
     * comparing.
     */
    @Override
    public int compareTo(Object other) {
        return compareDescription((FoodGroupDataAdapter) other);
    }
}
