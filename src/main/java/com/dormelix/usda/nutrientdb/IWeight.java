package com.dormelix.usda.nutrientdb;

import java.io.Serializable;

/**
 * Information about how to convert between units in the supplied datasets.
 * 
 */
public interface IWeight extends Serializable {

    /**
     * Implementations must keep serializable state, since this interface extends Serializable.
     */
    public abstract String getDescription();

    public abstract float getWeightInGrams();

}
