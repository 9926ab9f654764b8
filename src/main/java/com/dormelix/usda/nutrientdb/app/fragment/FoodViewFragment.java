/*
 * Shows nutrition facts for one food at one weight and offers an add_food menu action that opens a
 * TrackIntakeDialogFragment. newInstance packs the adapter, the weight and the calorie factor into
 * the arguments, and onCreate reads them back. onCreateView builds a FoodViewHolder, onViewCreated
 * binds its views, and onStart fills them for the chosen weight in grams. The menu saved in
 * onPrepareOptionsMenu is used in onPause, which removes add_food and dismisses any open dialog.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dormelix.usda.nutrientdb.IWeight;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.AbbrDataAdapter;
import com.dormelix.usda.nutrientdb.app.data.WeightDataAdapter;

/**
 * Simple class that only performs the action of inflating and returning a view for a
 * specified food and a specified weight.
 */
public class FoodViewFragment extends Fragment {

    private static final String TAG = FoodViewFragment.class.getSimpleName();

    /**
     * Argument keys come from simple class names; newInstance and onCreate must use the same keys.
     */
    private static final String weightKey = IWeight.class.getSimpleName();
    private static final String adapterKey = AbbrDataAdapter.class.getSimpleName();

    private TrackIntakeDialogFragment trackIntakeDialog;

    private Menu menu;

    private float caloriesFromFat = 9;
    private IWeight weight = WeightDataAdapter.REFERENCE_WEIGHT;

    private AbbrDataAdapter adapter = null;
    private FoodViewHolder viewHolder = null;

    /**
     * Defaults:
     *
     * <ul>
     *     <li>{@link #weight weight} - {@link WeightDataAdapter#REFERENCE_WEIGHT}</li>
     *     <li>{@link #caloriesFromFat caloriesFromFat} - 9 (Calories/gram)</li>
     * </ul>
     */
    public FoodViewFragment() {
        setHasOptionsMenu(true);
    }

    public static FoodViewFragment newInstance(AbbrDataAdapter adapter,
                                               IWeight weight, float cals) {
        FoodViewFragment viewer = new FoodViewFragment();

        Bundle args = new Bundle();
        args.putSerializable(weightKey, weight);
        // This literal key must match the one read in onCreate.
        args.putFloat("CaloriesFromFat", cals);
        args.putSerializable(adapterKey, adapter);

        viewer.setArguments(args);
        return viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {

            adapter = (AbbrDataAdapter) args.getSerializable(adapterKey);

            // The name is used only in the log message below.
            String name = adapter != null ?
                    adapter.getShortDescription() : "Reference";

            IWeight weightResult = (IWeight) args.getSerializable(weightKey);
            if (weightResult != null) {
                weight = weightResult;

                Log.i(TAG, "Creating view for " + name + " at weight " + weight.getDescription());
            }

            // getFloat returns 0 for a missing key, so the check keeps the default of 9 both when
            // the key is absent and when the stored value is zero or negative; for example, a cals
            // value of 0 leaves caloriesFromFat at 9.
            float calResult = args.getFloat("CaloriesFromFat");
            if (calResult > 0) {
                caloriesFromFat = calResult;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // caloriesFromFat has already been settled by onCreate, which runs before onCreateView.
        viewHolder = new FoodViewHolder(
                inflater.inflate(R.layout.nutrition_facts, container, false), caloriesFromFat);
        return viewHolder.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHolder.bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // adapter can still be null here (the "Reference" case), and it is passed to bind as it
        // is.
        viewHolder.bind(adapter, weight.getWeightInGrams(), getResources());
        // Asks the activity to rebuild its options menu, so onPrepareOptionsMenu runs again after
        // the add_food item was removed in onPause.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.menu = menu;

        MenuItem item = menu.findItem(R.id.add_food);
        // The menu may not contain add_food, so findItem can return null.
        if (item != null) {
            item.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fragment that is not visible passes the selection on and does not open the dialog.
        if (!isVisible()) {
            return super.onOptionsItemSelected(item);
        }

        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.add_food:
                showTrackIntakeDialog();
                // With no adapter, showTrackIntakeDialog has shown a toast, and false reports that
                // no dialog was opened.
                return adapter != null;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (trackIntakeDialog != null) {
            trackIntakeDialog.dismiss();
        }

        if (menu != null) {
            // Drops add_food from the menu saved in onPrepareOptionsMenu; it stays null if that
            // method has not run.
            menu.removeItem(R.id.add_food);
        }
    }

    private void showTrackIntakeDialog() {
        if (adapter != null) {
            trackIntakeDialog = TrackIntakeDialogFragment.newInstance(adapter);
            trackIntakeDialog.show(getFragmentManager(), "TrackIntakeDialog");

        } else {
            Toast.makeText(getActivity(), R.string.no_item_in_view, Toast.LENGTH_SHORT).show();
        }
    }
}
