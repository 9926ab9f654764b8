/*
 * A DeletedFood read from the same two fields, with nothing added.
 */
package com.dormelix.usda.nutrientdb;

public class DeletedAbbrFood extends DeletedFood {

    public DeletedAbbrFood(String[] fields) {
        super(fields);
    }

}
