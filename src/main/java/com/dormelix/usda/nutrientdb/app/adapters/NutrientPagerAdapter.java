package com.dormelix.usda.nutrientdb.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import com.dormelix.usda.nutrientdb.IWeight;
import com.dormelix.usda.nutrientdb.app.data.AbbrDataAdapter;
import com.dormelix.usda.nutrientdb.app.data.WeightDataAdapter;
import com.dormelix.usda.nutrientdb.app.fragment.FoodViewFragment;

import java.util.ArrayList;

/**
 * The {@link FragmentStatePagerAdapter} responsible for generating the
 * {@link FoodViewFragment} instances, one for each matched {@link IWeight}.
 */
public class NutrientPagerAdapter extends FragmentStatePagerAdapter {
	private IWeight[] weights;

	private float caloriesFromFat;

	private AbbrDataAdapter abbrDataAdapter;

	/**
	 * Creates a new instance without a source, at 9 calories per gram of fat.
	 * 
	 * @param fm the {@link FragmentManager} to manage the source
	 * {@link Fragment}s.
	 */
	public NutrientPagerAdapter(FragmentManager fm) {
		// With no source, the only page is REFERENCE_WEIGHT.
		this(fm, null, 9.0f);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param fm the {@link FragmentManager} to manage the source
	 * {@link Fragment}s.
	 * @param abbrDataAdapter the currently selected {@link AbbrDataAdapter} to
	 * provide the {@link AbbrDataAdapter} description.
	 * @param caloriesFromFat the calories per gram of fat that the pages use.
	 */
	public NutrientPagerAdapter(FragmentManager fm,
			AbbrDataAdapter abbrDataAdapter, float caloriesFromFat) {
		super(fm);
		setSource(abbrDataAdapter, caloriesFromFat);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getPageTitle(int)
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions run from 0 to weights.length - 1, and the last one is always REFERENCE_WEIGHT.
		return weights[position].getDescription();
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int i) {
		return FoodViewFragment.newInstance(abbrDataAdapter,
				weights[i], caloriesFromFat);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return weights.length;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItemPosition(java.lang.Object)
	 */
	@Override
	public int getItemPosition(Object object) {
		//Always force the underlying items to be reloaded (POSITION_NONE).
		return POSITION_NONE;
	}

	/**
	 * Sets the source {@link AbbrDataAdapter}, always followed by
	 * {@link WeightDataAdapter#REFERENCE_WEIGHT}.
	 * 
	 * @param abbrDataAdapter the {@link AbbrDataAdapter} containing all of the 
	 * weights to display.
	 * @param caloriesFromFat the calories per gram of fat that the pages use.
	 */
	public void setSource(
			AbbrDataAdapter abbrDataAdapter, float caloriesFromFat) {
		// All three fields change together, and getItem() builds fragments from whichever values are
		// current.
		this.abbrDataAdapter = abbrDataAdapter;
		this.caloriesFromFat = caloriesFromFat;
		final ArrayList<IWeight> tempWeights = new ArrayList<IWeight>(1);
		// A null source leaves only the reference weight, so the page count is never below 1.
		if (abbrDataAdapter != null) {
			// Sized for the source weights plus the reference. For example, 3 weights give
			// capacity 4 and 4 pages.
			tempWeights.ensureCapacity(abbrDataAdapter.getWeights()
					.size() + 1);
			tempWeights.addAll(abbrDataAdapter.getWeights());
		}
		tempWeights.add(WeightDataAdapter.REFERENCE_WEIGHT);
		// Copied into an array, so later changes to the source's weight list do not change the
		// pages.
		weights = tempWeights.toArray(new IWeight[0]);
	}
}
