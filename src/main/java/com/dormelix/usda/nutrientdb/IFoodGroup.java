/*
 * Read access to a food group's numeric code and its name.
 */
package com.dormelix.usda.nutrientdb;

public interface IFoodGroup {
    public abstract int getCode();

    public abstract String getName();
}
