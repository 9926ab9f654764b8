/*
 * Parses one seven-field weight row into final values and gives them value equality. equals and
 * hashCode use all seven fields; floats are compared with Float.compare and hashed by their bit
 * patterns, so equal objects always share a hash code. getDescription and getWeightInGrams serve
 * IWeight, and the other getters expose the remaining columns.
 */
package com.dormelix.usda.nutrientdb;

public class Weight implements IWeight {
    private final int databankNumber;
    private final int sequenceNumber;
    private final float unitModifier;
    private final String description;
    private final float weightInGrams;
    private final int numDataPoints;
    private final float stdDeviation;

    /**
     * Fields 0, 1, 2 and 4 are required and throw NumberFormatException when empty; fields 5 and 6
     * become 0 when empty.
     */
    public Weight(String[] fields) {
        this.databankNumber = Integer.parseInt(fields[0]);
        this.sequenceNumber = Integer.parseInt(fields[1]);
        this.unitModifier = Float.parseFloat(fields[2]);
        this.description = fields[3];
        this.weightInGrams = Float.parseFloat(fields[4]);
        this.numDataPoints = Utils.parseIntOrZero(fields[5]);
        this.stdDeviation = Utils.parseFloatOrZero(fields[6]);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // instanceof accepts subclasses, so a ChangeWeight or DeletedWeight built from the same
        // row equals a plain Weight.
        if (!(o instanceof Weight))
            return false;

        Weight weight = (Weight) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-pattern hashing below.
        return ((this.databankNumber == weight.databankNumber)
                && (this.sequenceNumber == weight.sequenceNumber)
                && (Float.compare(this.unitModifier, weight.unitModifier) == 0)
                && this.description.equals(weight.description)
                && (Float.compare(this.weightInGrams, weight.weightInGrams) == 0)
                && (this.numDataPoints == weight.numDataPoints) && (Float
                        .compare(this.stdDeviation, weight.stdDeviation) == 0));
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // A 31-multiplier fold in which int overflow wraps silently. For databankNumber 1 and
        // sequenceNumber 2, the first steps give 17*31+1 = 528, then 528*31+2 = 16370.
        hash = hash * 31 + databankNumber;
        hash = hash * 31 + sequenceNumber;
        hash = hash * 31 + Utils.floatToIntBits(unitModifier);
        hash = hash * 31 + Utils.hashCodeOrZero(description);
        hash = hash * 31 + Utils.floatToIntBits(weightInGrams);
        hash = hash * 31 + numDataPoints;
        hash = hash * 31 + Utils.floatToIntBits(stdDeviation);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Weight [databankNumber=").append(databankNumber)
                .append(", sequenceNumber=").append(sequenceNumber).append(", unitModifier=")
                .append(unitModifier).append(", description=").append(description)
                .append(", weightInGrams=").append(weightInGrams).append(", numDataPoints=")
                .append(numDataPoints).append(", stdDeviation=").append(stdDeviation)
                .append("]");
        return builder.toString();
    }

    public int getDatabankNumber() {
        return databankNumber;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public float getUnitModifier() {
        return unitModifier;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public float getWeightInGrams() {
        return weightInGrams;
    }

    public int getNumDataPoints() {
        return numDataPoints;
    }

    public float getStdDeviation() {
        return stdDeviation;
    }

}
