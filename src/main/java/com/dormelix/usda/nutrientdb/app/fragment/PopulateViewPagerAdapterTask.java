/*
 * Groups a day's tracked foods by meal on a background thread and puts the result into the
 * DailyJournalFragment's ViewPager. doInBackground calls groupByMeal, and onPostExecute then calls
 * displayPages on the main thread. The task writes the fragment's package-private viewPager and
 * populateTask fields, and the TreeMap keeps pages in ascending order of meal value.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.os.AsyncTask;

import com.dormelix.usda.nutrientdb.app.adapters.FoodViewPagerAdapter;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PopulateViewPagerAdapterTask extends AsyncTask<TrackedFoodData, Void, Map<Integer, List<TrackedFoodData>>> {
    final DailyJournalFragment fragment;

    @Override
    protected Map<Integer, List<TrackedFoodData>> doInBackground(TrackedFoodData... params) {
        return groupByMeal(params);
    }

    @Override
    protected void onPostExecute(Map<Integer, List<TrackedFoodData>> foodPages) {
        displayPages(foodPages);
    }

    PopulateViewPagerAdapterTask(DailyJournalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * For example, foods a, b and c with meal values 2, 0 and 2 give {0: [b], 2: [a, c]}, keeping
     * each food's input order within its meal.
     */
    protected Map<Integer, List<TrackedFoodData>> groupByMeal(TrackedFoodData... foodArray) {
        Map<Integer, List<TrackedFoodData>> foodPages = new TreeMap<Integer, List<TrackedFoodData>>();
        DatabaseHelper db = new DatabaseHelper(fragment.getContext());
        try {
            for (TrackedFoodData data : foodArray) {
                // Stops early after onStop cancels the task; AsyncTask then calls onCancelled
                // instead of onPostExecute, so a partial map is never shown.
                if (isCancelled())
                    break;

                int enumValue = data.getMealEnum();
                List<TrackedFoodData> mealData = foodPages.get(enumValue);
                if (mealData == null) {
                    mealData = new ArrayList<TrackedFoodData>();
                    foodPages.put(enumValue, mealData);
                }

                mealData.add(data);
            }
        } finally {
            // Closed in finally, so it is closed even if the loop throws.
            db.close();
        }

        return foodPages;
    }

    protected void displayPages(Map<Integer, List<TrackedFoodData>> foodPages) {
        // Clears the fragment's handle first so a later onStop() does not cancel a task that has
        // already completed.
        fragment.populateTask = null;

        fragment.viewPager.setAdapter(
                new FoodViewPagerAdapter(fragment.getActivity(), foodPages));

        // Called after the new adapter is set, so the pager refreshes from the grouped pages.
        fragment.viewPager.getAdapter().notifyDataSetChanged();
    }
}
