/*
 * A Weight parsed the same way; Weight.equals treats it like any other Weight.
 */
package com.dormelix.usda.nutrientdb;

public class DeletedWeight extends Weight {

    public DeletedWeight(String[] fields) {
        super(fields);
    }

}
