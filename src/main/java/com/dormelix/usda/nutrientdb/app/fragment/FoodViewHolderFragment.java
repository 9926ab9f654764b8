/*
 * Shows one meal's tracked foods: a row per food with its name and weight, above a combined
 * nutrition-facts panel. newInstance packs the foods as an array and the meal title into the
 * arguments. onViewCreated builds the FoodViewHolder and binds its views, and onStart then reads
 * the arguments back to fill the rows and the panel. With no foods, the reference row is hidden
 * and a message that names the meal is shown instead.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelix.support.v4.debug.FragmentDebug;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FoodViewHolderFragment extends FragmentDebug {

    private static final String logTag = FoodViewHolderFragment.class.getSimpleName();

    private FoodViewHolder foodViewHolder;

    private LinearLayout trackedFoodLayout;

    /**
     * Whole grams with grouping; the separator follows the default locale, so in an English locale
     * 1234.4 formats as "1,234 g".
     */
    private static final DecimalFormat weightFormat = new DecimalFormat("#,### g");

    /**
     * The list is copied into an array so it can travel in the Bundle as one serializable value;
     * title must be non-null because toString is called on it.
     */
    public static FoodViewHolderFragment newInstance(CharSequence title, List<TrackedFoodData> items) {
        final FoodViewHolderFragment foodListFragment = new FoodViewHolderFragment();

        final Bundle args = new Bundle();
        // This key must match the one read back in onStart().
        args.putSerializable("FOOD_DATA", items.toArray(new TrackedFoodData[0]));
        args.putString("MEAL_TYPE", title.toString());
        foodListFragment.setArguments(args);

        return foodListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.food_view_holder_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackedFoodLayout = (LinearLayout) view.findViewById(R.id.tracked_food_layout);
        final View foodViewRef = view.findViewById(R.id.nutrition_facts_ref);
        // 9 is the calories-per-gram factor the holder applies to total fat; bindViews must follow
        // straight away so the holder can be bound in onStart.
        foodViewHolder = new FoodViewHolder(foodViewRef, 9f);
        foodViewHolder.bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Bundle args = getArguments();
        final TrackedFoodData[] items = (TrackedFoodData[]) args.getSerializable("FOOD_DATA");
        // The array comes from newInstance, so the arguments are expected to be present and
        // non-null here.
        final int size = items.length;
        if (size > 0) {
            for (TrackedFoodData item : items) {
                // Each row is inflated without being attached to the parent, then added
                // explicitly, so it takes the parent's layout params but is appended only once.
                final View trackedFoodLayoutItem = getActivity().getLayoutInflater().inflate(R.layout.tracked_food_item, trackedFoodLayout, false);
                trackedFoodLayout.addView(trackedFoodLayoutItem);
                final TextView foodNameView = (TextView) trackedFoodLayoutItem.findViewById(R.id.tracked_food_name);
                foodNameView.setText(item.getAdapter().getShortDescription());
                final TextView foodWeightView = (TextView) trackedFoodLayoutItem.findViewById(R.id.tracked_food_weight);
                foodWeightView.setText(weightFormat.format(item.getGramWeight()));
                Log.e(getLogTag(), "" + item.getGramWeight());
            }
            // Called only for a non-empty array, which bindTrackedFoods requires.
            foodViewHolder.bindTrackedFoods(Arrays.asList(items), getResources());
        } else {
            final View foodItemRef = getView().findViewById(R.id.tracked_food_list_item_ref);
            foodItemRef.setVisibility(View.GONE);
            final TextView noAddedFoods = (TextView) getView().findViewById(R.id.no_food_items_text_view);
            noAddedFoods.setVisibility(View.VISIBLE);
            // The meal title falls back to "unknown" and is lowercased with Locale.US before it is
            // put into the message resource.
            final String meal = getArguments().getString("MEAL_TYPE", "unknown").toLowerCase(Locale.US);
            final String noFoodsAddedText = getResources().getString(R.string.no_food_items_added, meal);
            noAddedFoods.setText(noFoodsAddedText);
        }
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }
}
