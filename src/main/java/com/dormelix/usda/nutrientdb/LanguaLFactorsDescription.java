package com.dormelix.usda.nutrientdb;

/**
 * A LanguaL factor that describes a food, kept in a Food's LanguaL factor map.
 */
public class LanguaLFactorsDescription {
}
