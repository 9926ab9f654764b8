package com.dormelix.usda.nutrientdb.app.adapters;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.MealType;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;
import com.dormelix.usda.nutrientdb.app.fragment.FoodViewHolderFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link FragmentStatePagerAdapter} implementation designed to hold
 * a "summary" {@link FoodViewHolderFragment}, along with a separate fragment
 * for each (food) {@link MealType}.
 */
public class FoodViewPagerAdapter extends FragmentStatePagerAdapter {
	private final Resources resources;
	
	/**
	 * The underlying {@link Map} data, keyed by {@link MealType} ordinal.
	 * Page 0 shows the "Summary" of all meals; page n shows the meal whose
	 * ordinal is n - 1.
	 */
	private final Map<Integer, List<TrackedFoodData>> mealFoods;

	/**
	 * Constructs the instance.
	 * @param activity the associated {@link FragmentActivity}.
	 * 
	 * @param mealFoods the underlying {@link Map} populating the data (as
	 * described by the {@code mealFoods} member field).
	 */
	public FoodViewPagerAdapter(FragmentActivity activity, Map<Integer, List<TrackedFoodData>> mealFoods){
		super(activity.getSupportFragmentManager());
		this.resources = activity.getResources();
		// Held by reference; getItem() reads it on every call.
		this.mealFoods = mealFoods;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int position) {
		// A fresh list for each page, so fragments never share the map's lists.
		final List<TrackedFoodData> targetList = new ArrayList<TrackedFoodData>();
		if (position == 0) {
			// The summary page merges every meal's foods in the map's iteration order.
			for (final List<TrackedFoodData> trackedFoods : mealFoods.values()) {
				targetList.addAll(trackedFoods);
			}
		} else {
			// Page n shows ordinal n - 1, so page 2 shows the foods keyed 1. A meal with no entry
			// gets an empty list.
			final int mealTypeIndex = position - 1;
			if (mealFoods.containsKey(mealTypeIndex)) {
				targetList.addAll(mealFoods.get(mealTypeIndex));
			}
		}
		return FoodViewHolderFragment.newInstance(getPageTitle(position), targetList);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItemPosition(java.lang.Object)
	 */
	@Override
	public int getItemPosition(Object object) {
		//Always force the underlying items to be reloaded (POSITION_NONE).
		return POSITION_NONE;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getPageTitle(int)
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return resources.getString(R.string.summary);
		} else {
			// The position must be below getCount(); page 0 is handled by the branch above.
			return MealType.values()[position - 1].getLabel();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		//Add additional offset for "Summary" item
		return MealType.values().length + 1;
	}
}
