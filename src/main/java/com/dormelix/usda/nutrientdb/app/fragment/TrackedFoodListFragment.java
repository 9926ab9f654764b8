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
        e(true);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        adapter = new DailyJournalRecyclerViewAdapter();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_journal_recycler_view, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Setup RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(i()));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.journal_progress_bar);
        emptyJournalText = view.findViewById(R.id.empty_journal_text_view);
    }

    @Override
    public void d() {
        super.d();
        // A fresh load starts each time; results arrive in onPostExecute.
        trackedFoodTask = new GetTrackedFoodTask(j(), this);
        trackedFoodTask.execute();
    }

    @Override
    public void t() {
        super.t();
        // This tells the activity to redraw the options menu
        j().invalidateOptionsMenu();
    }

    @Override
    public void u() {
        super.u();
        // This tells the activity to redraw the options menu
        j().invalidateOptionsMenu();
    }

    @Override
    public void e() {
        super.e();
        // Cancels a load still running so its result never reaches views that are going away.
        if (trackedFoodTask != null) {
            trackedFoodTask.cancel(true);
        }
        trackedFoodTask = null;
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated rebuilds from stacking duplicate items from both menu
        // resources.
        menu.clear();
        // inflate a group of overflow menus
        inflater.inflate(R.menu.tracked_food, menu);
        inflater.inflate(R.menu.main, menu);
        super.a(menu, inflater);
        editMenuItem = menu.findItem(R.id.edit_menu_item);
        if (adapter.getItemCount() == 0) {
            editMenuItem.setEnabled(false);
        } else {
            editMenuItem.setEnabled(true);
        }
        // The add-food item from the shared menu is hidden and disabled in this screen.
        MenuItem item = menu.findItem(R.id.add_food);
        item.setEnabled(false);
        item.setVisible(false);
    }

    @Override
    public boolean a(MenuItem item) {
        boolean handled;
        if (q() && (item.getItemId() == R.id.edit_menu_item)) {
            // The edit screen receives a copy of the current data. With an empty journal, a
            // centered toast is shown instead, and the item still counts as handled.
            if (!adapter.getDataCopy()
                    .isEmpty()) {
                Intent intent = new Intent(j(), EditJournalActivity.class);
                intent.putExtra("DATA_MAP", adapter.getDataCopy());
                a(intent);
            } else {
                Toast makeText = Toast.makeText(j(), R.string.please_add_item_to_journal, Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, 0, 0);
                makeText.show();
            }
            handled = true;
        } else {
            // Other menu items are handled by the superclass
            handled = super.a(item);
        }
        return handled;
    }

    @Override
    public void h(Bundle outState) {
        super.h(outState);
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void onPostExecute(Map<String, List<TrackedFoodData>> foodMap) {
        // The reference is dropped so the cancel on the way out never targets a finished task.
        trackedFoodTask = null;
        adapter.clearData();
        adapter.setData(foodMap);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        if (!foodMap.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            // The menu may not be built yet. If it is not, the menu code enables the item itself
            // from the adapter's item count.
            if (editMenuItem != null)
                editMenuItem.setEnabled(true);
        } else {
            // On an empty result, only the empty-journal message is shown; the list's visibility
            // is left as it was.
            emptyJournalText.setVisibility(View.VISIBLE);
        }
    }
}
