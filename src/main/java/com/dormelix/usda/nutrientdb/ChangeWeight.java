/*
 * A Weight parsed from the same seven fields, with nothing added.
 */
package com.dormelix.usda.nutrientdb;

public class ChangeWeight extends Weight {
    public ChangeWeight(String[] fields) {
        super(fields);
    }

}
