package com.dormelix.usda.nutrientdb;

/**
 * A nutrient value of a food, kept in a Food's nutrient map.
 */
public class Nutrient {
}
