package com.dormelix.usda.nutrientdb.data;

import java.io.Serializable;
import java.util.Locale;

/**
 * A nutrient with a value and its units.
 * 
 */
public class AbbrNutrient implements Serializable {
	private final String name;
	/**
	 * Stored per 100g; null means the food has no value for this nutrient.
	 */
	private Float value;
	private final String units;

	public AbbrNutrient(String name, Float value, String units) {
		this.name = name;
		this.value = value;
		this.units = units;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the value scaled to per 100g
	 *
	 * @return the value, or null if there is none
	 */
	public Float getValue() {
		return getScaledValue(100f);
	}

	/**
	 * @param quantity g
	 *
	 * @return the value scaled to the quantity, or null if there is none.
	 */
	public Float getScaledValue(float quantity) {
		// A value of 12 per 100g with a quantity of 50 gives 6; null stays null.
		return (value != null ? ((value * quantity) / 100) : null);
	}

	/**
	 * Adds the specified quantity to the value.
	 *
	 * @param quantity
	 * @return this nutrient
	 */
	public AbbrNutrient addToValue(float quantity) {
		// The value must not be null, since unboxing null throws NullPointerException; the amount
		// is added to the stored per 100g value.
		value = value + quantity;
		return this;
	}

	/**
	 * @return the units
	 */
	public String getUnits() {
		return units;
	}

	/**
	 * @return something like 12g
	 */
	public String getFormattedValue() {
		return formatValue(100f);
	}

	/**
	 * @return something like 12g
	 */
	public String formatValue(float quantity) {
		// %.0f rounds to a whole number in the device locale, so 12.6 and "g" give "13g"; a null
		// value prints as "null" before the units.
		return String.format(Locale.getDefault(), "%.0f%s", getScaledValue(quantity), getUnits());
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("AbbrNutrient [name=");
		sb.append(name);
		sb.append(", value=");
		sb.append(value);
		sb.append(", units=");
		sb.append(units);
		sb.append("]");
		return sb.toString();
	}
}
