/*
 * Holds the number and description from the first two fields of a deleted-food row.
 */
package com.dormelix.usda.nutrientdb;

/**
 * A deleted food record: its databank number and description.
 * 
 */

public class DeletedFood {
    private final int databankNumber;
    private final String description;

    /**
     * Field 0 must be an integer, otherwise NumberFormatException is thrown. Field 1 is kept
     * untrimmed, and toString labels the number as id.
     */
    public DeletedFood(String[] fields) {
        this.databankNumber = Integer.valueOf(fields[0]);
        this.description = fields[1];
    }

    public int getDatabankNumber() {
        return databankNumber;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DeletedFood [id=").append(databankNumber).append(", description=")
                .append(description).append("]");
        return builder.toString();
    }
}
