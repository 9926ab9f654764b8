/*
 * Shows the food journal, a map from string keys to lists of tracked foods, in a RecyclerView.
 * GetTrackedFoodTask loads the map in the background on each onStart and returns it through
 * onPostExecute. onStop cancels the task if it is still running. The adapter is created in
 * onAttach, before any view exists, and the options menu reads its size to enable the edit item.
 * Choosing edit sends a copy of the adapter's data to EditJournalActivity.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dormelix.OnPostExecuteListener;
import com.dormelix.support.v4.debug.FragmentDebug;
import com.dormelix.usda.nutrientdb.app.activity.EditJournalActivity;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.adapters.DailyJournalRecyclerViewAdapter;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;
import com.dormelix.usda.nutrientdb.app.task.GetTrackedFoodTask;

import java.util.List;
import java.util.Map;

public class TrackedFoodListFragment extends FragmentDebug
        implements OnPostExecuteListener<Map<String, List<TrackedFoodData>>> {
    private static final String LOG_TAG = TrackedFoodListFragment.class.getSimpleName();

    private DailyJournalRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private MenuItem editMenuItem;
    private View progressBar;
    private View emptyJournalText;
    private GetTrackedFoodTask trackedFoodTask;

    public TrackedFoodListFragment() {
        super();
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh, empty adapter is made on each attach; it is filled only when the load finishes.
        adapter = new DailyJournalRecyclerViewAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_journal_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.journal_progress_bar);
        emptyJournalText = view.findViewById(R.id.empty_journal_text_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start means that coming back from another activity shows the journal
        // as it now is.
        trackedFoodTask = new GetTrackedFoodTask(getActivity(), this);
        trackedFoodTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This tells the activity to redraw the options menu
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This tells the activity to redraw the options menu
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (trackedFoodTask != null) {
            // Cancels with interruption; clearing the field lets the next onStart create a fresh
            // task.
            trackedFoodTask.cancel(true);
        }
        trackedFoodTask = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the activity or other fragments added, so the two menus below
        // are the only items shown.
        menu.clear();
        // inflate a group of overflow menus
        inflater.inflate(R.menu.tracked_food, menu);
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
        editMenuItem = menu.findItem(R.id.edit_menu_item);
        // If the menu is built before the data arrives, the adapter is still empty and edit stays
        // disabled until onPostExecute enables it.
        if (adapter.getItemCount() == 0) {
            editMenuItem.setEnabled(false);
        } else {
            editMenuItem.setEnabled(true);
        }
        // The add_food item must exist in one of the two inflated menus, since it is used without
        // a null check; it is hidden here.
        MenuItem item = menu.findItem(R.id.add_food);
        item.setEnabled(false);
        item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The edit item is handled only while this fragment is visible; every other case goes to
        // the superclass.
        if (isVisible() && (item.getItemId() == R.id.edit_menu_item)) {
            if (!adapter.getDataCopy()
                    .isEmpty()) {
                Intent intent = new Intent(getActivity(), EditJournalActivity.class);
                intent.putExtra("DATA_MAP", adapter.getDataCopy());
                startActivity(intent);
            } else {
                Toast toast = Toast.makeText(getActivity(), R.string.please_add_item_to_journal, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            handled = true;
        } else {
            // Other menu items are handled by the superclass
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void onPostExecute(Map<String, List<TrackedFoodData>> foodMap) {
        // The task has finished, so the field is cleared and onStop has nothing left to cancel.
        trackedFoodTask = null;
        adapter.clearData();
        adapter.setData(foodMap);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        // On an empty map only the empty-journal text is shown; the recycler's visibility and the
        // edit item are left as they were.
        if (!foodMap.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyJournalText.setVisibility(View.GONE);
            // editMenuItem is null until onCreateOptionsMenu has run; that method sets the item
            // from the adapter's count when it does run.
            if (editMenuItem != null)
                editMenuItem.setEnabled(true);
        } else {
            emptyJournalText.setVisibility(View.VISIBLE);
        }
    }
}
