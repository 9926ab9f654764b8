/*
 * Shows the nutrient pages for one food search result inside a ViewPager, with the food's
 * description above them. newInstance stores the FoodSearchData under its class's simple name, and
 * onCreateView reads it back with the same key. The pager first gets an empty NutrientPagerAdapter
 * and, when data is present, has it replaced by one built from the food's abbreviated data with a
 * fat calories-per-gram factor of 9.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.adapters.NutrientPagerAdapter;
import com.dormelix.usda.nutrientdb.app.data.FoodSearchData;

public class FoodViewPagerFragment extends Fragment {

    private ViewPager pager;

    public static FoodViewPagerFragment newInstance(FoodSearchData foodSearchData) {
        final FoodViewPagerFragment fragment = new FoodViewPagerFragment();
        final Bundle args = new Bundle();
        args.putSerializable(FoodSearchData.class.getSimpleName(), foodSearchData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The pager stays null until onCreateView runs.
     */
    public FoodViewPagerFragment() {
        pager = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.food_view_pager, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        final NutrientPagerAdapter pagerAdapter = new NutrientPagerAdapter(getFragmentManager());
        // Setting an empty adapter first means the pager always has one, even when no arguments or
        // data were supplied.
        pager.setAdapter(pagerAdapter);
        Bundle args = getArguments();
        if (args != null) {
            FoodSearchData foodSearchData = (FoodSearchData) args.getSerializable(FoodSearchData.class.getSimpleName());
            if (foodSearchData != null) {
                // Replaces the empty adapter with one bound to this food; 9.0 is the
                // calories-per-gram factor for fat.
                pager.setAdapter(new NutrientPagerAdapter(getFragmentManager(), foodSearchData.getAbbrData(), 9.0f));
                final TextView description = (TextView) view.findViewById(R.id.foodDescription);
                description.setText(foodSearchData.getDescription());
            }
        }
        return view;
    }
}
