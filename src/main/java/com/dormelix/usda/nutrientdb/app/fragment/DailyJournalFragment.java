/*
 * Shows one day's tracked foods. newInstance stores the date and the foods in the arguments.
 * onViewCreated finds the ViewPager and shows the date, or "Unknown" when none is stored. onStart
 * launches PopulateViewPagerAdapterTask, which groups the foods off the main thread and fills the
 * pager, and onStop cancels it. viewPager and populateTask are package-private because the task
 * writes them.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelix.support.v4.debug.FragmentDebug;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;

import java.util.List;

public class DailyJournalFragment extends FragmentDebug {

    private static final String TAG = DailyJournalFragment.class.getSimpleName();

    ViewPager viewPager;
    PopulateViewPagerAdapterTask populateTask = null;

    public static DailyJournalFragment newInstance(String date, List<TrackedFoodData> foods) {
        DailyJournalFragment thisFrag = new DailyJournalFragment();

        Bundle data = new Bundle();

        // Stored as an array so that onStart can cast it straight back to TrackedFoodData[].
        TrackedFoodData[] array = foods.toArray(new TrackedFoodData[0]);
        data.putSerializable("FOODS", array);
        data.putString("DATE", date);

        thisFrag.setArguments(data);

        return thisFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_journal_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager_ref);

        TextView dateText = (TextView) view.findViewById(R.id.date_text_view);
        dateText.setText(getArguments().getString("DATE", "Unknown"));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The cast relies on newInstance having stored an array of this exact type under "FOODS".
        TrackedFoodData[] foodArray = (TrackedFoodData[]) getArguments().getSerializable("FOODS");

        // A fresh task is created on every start because an AsyncTask instance can be executed
        // only once.
        populateTask = new PopulateViewPagerAdapterTask(this);
        populateTask.execute(foodArray);
    }

    @Override
    public void onStop() {
        // The null check covers a task that already finished and cleared this field. Resetting to
        // null lets the next onStart() start a new task.
        if (populateTask != null)
            populateTask.cancel(true);
        populateTask = null;

        super.onStop();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
