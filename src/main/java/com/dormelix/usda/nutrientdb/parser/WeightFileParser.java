/*
 * Parses weight rows, by default from data/WEIGHT.txt, into a two-level sorted map from databank
 * number to sequence number to Weight; subclasses reuse the constructor with other paths.
 */
package com.dormelix.usda.nutrientdb.parser;

import com.dormelix.usda.nutrientdb.Weight;

import java.util.Map;
import java.util.TreeMap;

public class WeightFileParser extends GenericParser {

	private final Map<Integer, Map<Integer, Weight>> weightsByFood;
	private static WeightFileParser instance = null;

	protected WeightFileParser(String filename) {
		super(filename, 7);
		this.weightsByFood = new TreeMap<Integer, Map<Integer, Weight>>();
	}

	protected WeightFileParser() {
		this("data/WEIGHT.txt");
	}
	
	/* (non-Javadoc)
	 * @see com.dormelix.usda.nutrientdb.parser.GenericParser#parseRow(java.lang.String[])
	 */
	@Override
	protected void parseRow(String[] currentRow) {
		this.addWeight(new Weight(currentRow));
	}
	
	private void addWeight(final Weight weight) {
		// The inner map is created on a food's first weight; a repeated sequence number for the
		// same food replaces the earlier Weight.
		Map<Integer, Weight> foodWeights = this.weightsByFood.get(weight.getDatabankNumber());
		if (foodWeights == null) {
			foodWeights = new TreeMap<Integer, Weight>();
			weightsByFood.put(weight.getDatabankNumber(), foodWeights);
		}

		foodWeights.put(weight.getSequenceNumber(), weight);
	}
}
