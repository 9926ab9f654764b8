/*
 * Shows food search results, grouped by food group, in an expandable list, and opens a detail
 * pager when a food is tapped. The query comes from saved state or from the newInstance arguments.
 * onResume either shows results that are already loaded or calls search, which clears the adapter
 * and starts a SearchFoodTask. Its callback, onSearchFinished, buckets the results by group name
 * into a sorted map for the adapter. Adapter data, expanded groups and the scroll position
 * captured in onPause survive recreation through onSaveInstanceState and onViewStateRestored.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.adapters.SearchFoodExpandableListAdapter;
import com.dormelix.usda.nutrientdb.app.data.FoodSearchData;
import com.dormelix.usda.nutrientdb.app.task.SearchFoodTask;
import com.dormelix.usda.nutrientdb.app.task.SearchFoodTask.OnPostExecuteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The fragment is its own child-click and task-result listener, so both the list and
 * SearchFoodTask call back into this instance.
 */
public class SearchFoodFragment extends ExpandableListFragment
        implements OnChildClickListener, OnPostExecuteListener {

    private static final String TAG = SearchFoodFragment.class.getSimpleName();

    /**
     * Restored data, expanded groups and scroll offsets are all saved under these keys in
     * onSaveInstanceState(Bundle) and read back in onViewStateRestored(Bundle).
     */
    private static final String DATA_KEY = TAG + "DATA";
    private static final String EXPANDED_KEY = TAG + "-expanded";
    public static final String ITEM_DISPLAYED_TAG = TAG + "-item-displayed";

    private SearchFoodExpandableListAdapter adapter;
    /**
     * Holds the running search; it is replaced by each search call and set to null by onStop and
     * onSearchFinished.
     */
    private SearchFoodTask searchTask = null;
    /**
     * Taken from saved state first, from the arguments only if still null, and overwritten by
     * every search call.
     */
    private String query;
    private int firstVisiblePosition = 0;
    private int topPosition = 0;

    public SearchFoodFragment() {
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    public static SearchFoodFragment newInstance(String query) {
        SearchFoodFragment instance = new SearchFoodFragment();
        Bundle args = new Bundle();
        // The argument uses the same "QUERY" key that onSaveInstanceState writes, and
        // onViewStateRestored reads it from either bundle.
        args.putString("QUERY", query);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter is built here so it exists before onViewCreated attaches it and before
        // onViewStateRestored fills it.
        adapter = new SearchFoodExpandableListAdapter(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setAdapter(adapter);
        getListView().setOnChildClickListener(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ExpandableListView listView = getListView();

        // The bundle is null on first creation, so only the arguments supply the query.
        if (savedInstanceState != null) {
            query = savedInstanceState.getString("QUERY");

            // The query is read before this block, so if restoring fails the adapter is emptied
            // but the query is kept, and onResume then runs the search again.
            try {
                @SuppressWarnings("unchecked")
                TreeMap<String, ArrayList<FoodSearchData>> data =
                        (TreeMap<String, ArrayList<FoodSearchData>>) savedInstanceState.getSerializable(DATA_KEY);

                if (data != null)
                    adapter.setData(data);

                // re-expand groups that were expanded
                ArrayList<Integer> groups = savedInstanceState.getIntegerArrayList(EXPANDED_KEY);
                if (groups != null)
                    for (int groupPosition : groups)
                        listView.expandGroup(groupPosition);

                // maintain scroll position
                firstVisiblePosition = savedInstanceState.getInt("FIRST_VIS_POS", firstVisiblePosition);
                topPosition = savedInstanceState.getInt("TOP_POS", topPosition);

            } catch (Exception e) {
                adapter.clearData();
                Log.e(TAG, e.getMessage(), e);
            }
        }

        // A saved query takes priority over the arguments.
        if (query == null) {
            Bundle args = getArguments();
            if (args != null) {
                query = args.getString("QUERY");
            }
        }

        // On first creation both values are 0, which shows the top of the list.
        listView.setSelectionFromTop(firstVisiblePosition, topPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("QUERY", query);
        // The whole result map is stored as a Serializable, so a restore needs no new search.
        if (adapter != null)
            outState.putSerializable(DATA_KEY, adapter.getData());

        ExpandableListView listView = getListView();
        if (listView != null) {
            // Each index whose group is expanded is recorded, and onViewStateRestored calls
            // expandGroup on each one.
            int entryCount = listView.getCount();
            ArrayList<Integer> expandedList = new ArrayList<>(entryCount);
            for (int i = 0; i < entryCount; ++i) {
                if (listView.isGroupExpanded(i))
                    expandedList.add(i);
            }
            outState.putIntegerArrayList(EXPANDED_KEY, expandedList);
        }

        // maintain scroll position
        outState.putInt("FIRST_VIS_POS", firstVisiblePosition);
        outState.putInt("TOP_POS", topPosition);
    }

    @Override
    public void onPause() {
        super.onPause();

        // request to rebuild the menu
        getActivity().invalidateOptionsMenu();

        // Saves the scroll state as the first visible row plus the pixel top of its view. For
        // example, a first row scrolled 20px off screen gives topPosition -20. onViewStateRestored(Bundle) passes
        // this pair to setSelectionFromTop.
        firstVisiblePosition = getListView().getFirstVisiblePosition();
        // With no child views there is no row to measure, so the offset falls back to 0.
        if (getListView().getChildCount() > 0) {
            topPosition = getListView().getChildAt(0).getTop();
        } else {
            topPosition = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // request to rebuild the menu
        getActivity().invalidateOptionsMenu();

        // A non-empty adapter means results were restored or kept, so no search runs. Otherwise a
        // known query is searched without auto-expand.
        if (!adapter.isEmpty()) {
            // results already loaded
            showListView();
            getStatusText().setText(getString(R.string.results_for_, query));
        } else if (query != null) {
            search(query, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After a cancel the adapter stays empty, so the next onResume repeats the search for the
        // same query.
        if (searchTask != null)
            searchTask.cancel(true);
        searchTask = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem actionItem = menu.findItem(R.id.add_food);
        // The null check covers menus that lack this item; when present, it is hidden and disabled
        // while results are shown.
        if (actionItem != null) {
            actionItem.setEnabled(false);
            actionItem.setVisible(false);
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // The adapter must tag each child view with its FoodSearchData, which is passed on to the
        // pager.
        FoodViewPagerFragment showFood = FoodViewPagerFragment.newInstance((FoodSearchData) v.getTag());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, showFood);
        // Adding to the back stack lets Back return to this result list, with its scroll position
        // saved in onPause.
        ft.addToBackStack(ITEM_DISPLAYED_TAG);
        ft.commit();
        return true;
    }

    public void search(String query, boolean autoExpand) {

        // The progress bar stays visible and the list stays hidden until onSearchFinished runs.
        String statusMsg = getActivity().getString(R.string.searching_for_, query);
        getStatusText().setText(statusMsg);
        getProgressBar().setVisibility(View.VISIBLE);
        getListView().setVisibility(View.GONE);

        // clear old search
        adapter.clearData();
        adapter.notifyDataSetChanged();

        this.query = query;
        // Any earlier task is cancelled so that only the newest search is kept in searchTask.
        if (searchTask != null)
            searchTask.cancel(true);
        searchTask = new SearchFoodTask(getActivity(), this);
        // The query is split into words on spaces, so "raw apple" becomes ["raw", "apple"].
        searchTask.execute(query.split(" "));

        Log.i(TAG, statusMsg);
    }

    @Override
    public void onSearchFinished(List<FoodSearchData> results) {
        // The finished task is dropped so onStop() will not try to cancel it.
        searchTask = null;

        Log.i(TAG, "Processing results for: " + query);

        getProgressBar().setVisibility(View.GONE);

        // Results are bucketed by group name in a TreeMap, so groups are sorted by name and each
        // bucket keeps the task's order. For example, A(Fruits), B(Dairy), C(Fruits) becomes
        // {Dairy: [B], Fruits: [A, C]}.
        if (results.size() > 0) {
            TreeMap<String, ArrayList<FoodSearchData>> data = new TreeMap<>();
            for (FoodSearchData result : results) {
                ArrayList<FoodSearchData> foods = data.get(result.getGroupName());
                if (foods == null) {
                    foods = new ArrayList<>();
                    data.put(result.getGroupName(), foods);
                }
                foods.add(result);
            }
            adapter.setData(data);
            getStatusText().setText(getActivity().getString(R.string.results_for_, query));
            getListView().setVisibility(View.VISIBLE);
            Log.i(TAG, "Updated adapter");
        } else {
            // The list stays hidden, as search left it, and only the no-results message is shown.
            adapter.clearData();
            getStatusText().setText(getActivity().getString(R.string.no_results_for_, query));
        }

    }

}
