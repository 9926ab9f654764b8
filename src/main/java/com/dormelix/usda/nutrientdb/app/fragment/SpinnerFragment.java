/*
 * Drives two linked spinners: a food-group spinner and a spinner of the foods in the chosen group.
 * onCreate starts GetFoodGroupTask to fill the groups. Picking a group calls loadFoods, whose
 * GetFoodsTask result fills the food spinner, and group and food picks are forwarded to the
 * FoodSpinnerListener. The instance is retained, so its adapters, selected group position and
 * tasks outlive activity recreation. The listener is cleared in onPause and must be set again
 * through setListener.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dormelix.support.v4.debug.FragmentDebug;
import com.dormelix.usda.nutrientdb.IFoodDescription;
import com.dormelix.usda.nutrientdb.IFoodGroup;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.adapters.FoodAdapter;
import com.dormelix.usda.nutrientdb.app.adapters.FoodGroupAdapter;
import com.dormelix.usda.nutrientdb.app.task.GetFoodGroupTask;
import com.dormelix.usda.nutrientdb.app.task.GetFoodGroupTask.OnPostExecuteListener;
import com.dormelix.usda.nutrientdb.app.task.GetFoodsTask;

import java.util.List;
import java.util.Set;

/**
 * Implements both task listeners, so group and food results arrive back in this retained instance.
 */
public class SpinnerFragment extends FragmentDebug
        implements OnPostExecuteListener, GetFoodsTask.OnPostExecuteListener {

    private static final String TAG = SpinnerFragment.class.getSimpleName();

    private FoodAdapter foodAdapter;
    private FoodGroupAdapter foodGroupAdapter;
    private GetFoodGroupTask foodGroupTask;
    private GetFoodsTask foodsTask;

    private Spinner foodSpinner;
    private Spinner foodGroupSpinner;
    /**
     * A value of -1 means no group has been picked yet; otherwise it is the position whose foods
     * were last requested.
     */
    int selectedGroupPosition = -1;
    /**
     * Callbacks are dropped while this is null, which includes the time from onPause until
     * setListener is called again.
     */
    FoodSpinnerListener listener;

    public SpinnerFragment() {
        // Because the instance is retained, onCreate runs once, so the group task is not repeated
        // on recreation.
        setRetainInstance(true);
    }

    public void setListener(FoodSpinnerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true until onFoodGroupsLoaded adds groups. foodGroupAdapter is null before onCreate(Bundle)
     * runs.
     */
    public boolean isFoodGroupEmpty() {
        return foodGroupAdapter.isEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are built once and outlive the views; onViewCreated attaches them to each
        // new pair of spinners.
        foodAdapter = new FoodAdapter(getActivity());
        foodGroupAdapter = new FoodGroupAdapter(getActivity());
        foodGroupTask = new GetFoodGroupTask(this);
        foodGroupTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.spinner_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        foodSpinner = (Spinner) view.findViewById(R.id.foodSpinner);
        foodGroupSpinner = (Spinner) view.findViewById(R.id.foodGroupSpinner);
        foodSpinner.setAdapter(foodAdapter);
        foodGroupSpinner.setAdapter(foodGroupAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is cleared so no callback reaches a paused owner.
        listener = null;
        if (foodsTask != null)
            foodsTask.cancel(true);
        foodsTask = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The selection listeners are installed on every resume, after onViewCreated has found the
        // spinners.
        foodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IFoodDescription desc = (IFoodDescription) parent.getItemAtPosition(position);
                Log.i(getLogTag(), "Selected: " + desc);
                if (listener != null)
                    listener.onDescriptionSelected(desc);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        foodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a change of position reloads foods and notifies the listener. Picking
                // position 3 twice in a row does nothing the second time.
                if (selectedGroupPosition != position) {
                    IFoodGroup group = (IFoodGroup) parent.getItemAtPosition(position);
                    loadFoods(group.getCode());
                    selectedGroupPosition = position;
                    if (listener != null)
                        listener.onGroupSelected(group);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A foods load that onPause cancelled starts again for the chosen group.
        if (selectedGroupPosition != -1 && foodAdapter.isEmpty())
            loadFoods(foodGroupAdapter.getItem(selectedGroupPosition).getCode());
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null when the fragment is detached.
        return getActivity();
    }

    @Override
    public void onFoodsLoaded(List<IFoodDescription> foods) {
        foodsTask = null;
        // loadFoods already cleared the adapter, so these foods replace the previous group's list
        // instead of adding to it.
        foodAdapter.addAll(foods);
        foodAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onFoodGroupsLoaded(Set<IFoodGroup> foodGroups) {
        // The adapter is cleared first, so a second load replaces the groups instead of
        // duplicating them.
        foodGroupAdapter.clear();
        foodGroupAdapter.addAll(foodGroups);
        foodGroupAdapter.notifyDataSetChanged();
        foodGroupTask = null;

        // The owner receives the full set of loaded groups, not a single selection.
        if (listener != null)
            listener.onGroupsSelected(foodGroups);
    }

    @Override
    public void onProgress(String ...queries) {
        if (listener != null)
            listener.onQueriesChanged(queries);
    }

    /**
     * Any earlier foods load is cancelled so only one runs. The food spinner is emptied at once
     * and stays empty until onFoodsLoaded.
     */
    private void loadFoods (int groupCode) {
        if (foodsTask != null)
            foodsTask.cancel(true);
        foodsTask = new GetFoodsTask(this);
        foodsTask.execute(groupCode);
        foodAdapter.clear();
        foodAdapter.notifyDataSetChanged();
    }
}
