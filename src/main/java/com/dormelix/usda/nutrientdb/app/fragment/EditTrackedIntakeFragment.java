/*
 * Lists tracked foods grouped by date for editing. newInstance stores the date-keyed map in the
 * arguments under a class-name key. onAttach rebuilds it as a TreeMap and creates the adapter, and
 * onViewCreated attaches that adapter to the list. getSelectedKeys and setEditMode delegate to the
 * adapter, so they need onAttach to have run first.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dormelix.support.v4.debug.ListFragmentDebug;
import com.dormelix.usda.nutrientdb.app.activity.EditJournalActivity;
import com.dormelix.usda.nutrientdb.app.adapters.EditTrackedFoodAdapter;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EditTrackedIntakeFragment extends ListFragmentDebug {

    private static final String mapArgKey = EditTrackedIntakeFragment.class.getName() + "MAP";

    private static final String TAG = EditTrackedIntakeFragment.class.getSimpleName();

    private EditTrackedFoodAdapter adapter;

    public static EditTrackedIntakeFragment newInstance(TreeMap<String, List<TrackedFoodData>> foodMap) {
        EditTrackedIntakeFragment fragment = new EditTrackedIntakeFragment();
        Bundle args = new Bundle();
        args.putSerializable(mapArgKey, foodMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();
        // The deserialized value is only known as a raw Map, so it is copied into a new TreeMap;
        // the raw constructor call is what needs the suppressed warning.
        @SuppressWarnings("unchecked")
        TreeMap<String, List<TrackedFoodData>> foodMap =
                new TreeMap<String, List<TrackedFoodData>>((Map) args.get(mapArgKey));

        // Assumes the host is an EditJournalActivity; any other context fails this cast with a
        // ClassCastException.
        this.adapter = new EditTrackedFoodAdapter((EditJournalActivity) context, foodMap);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setAdapter(adapter);
        // Switches the ListFragment from its progress indicator to the list.
        setListShown(true);
    }

    public Set<String> getSelectedKeys() {
        return adapter.getSelectedDates();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * The flag goes straight to the adapter's selectAll.
     */
    public void setEditMode(boolean startEditing) {
        adapter.selectAll(startEditing);
    }
}
