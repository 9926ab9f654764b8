/*
 * Fills a nutrition-facts view, either for one food scaled to a gram weight (bind) or for the
 * summed nutrients of several tracked foods (bindTrackedFoods). bindViews must run first, because
 * both binders write into the view fields it looks up and those fields are null until then. Each
 * nutrient row shows a name, an amount with units and, when a daily value is supplied, a percent
 * of that value. Rows that may be absent are hidden when the amount is null, while the other rows
 * show 0. The daily values come from one static instance shared by every holder.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.AbbrDataAdapter;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;
import com.dormelix.usda.nutrientdb.app.data.dailyvalues.DailyValuesFor2000Calories;
import com.dormelix.usda.nutrientdb.data.AbbrNutrient;

import java.util.List;
import java.util.Locale;

public class FoodViewHolder {

    /**
     * One shared source for every percent-of-daily-value figure and for the daily statement table;
     * it holds no per-food state.
     */
    private static final DailyValuesFor2000Calories dailyValues = new DailyValuesFor2000Calories();

    /**
     * Multiplies grams of total fat to give the fat-calories figure; the constructor always
     * replaces this 9, and the fragments pass 9 as well.
     */
    private float caloriesPerGram = 9f;

    private final View referenceView;

    private TextView servingSizeView;
    private TextView caloriesView;
    private TextView fatCaloriesView;

    private ViewGroup dailyStatementLayout;
    private ViewGroup vitaminsLayout;

    private View totalFatView;
    private View satFatView;

    private View polyUnsatFatView;
    private View monoUnsatFatView;

    private View sodiumView;
    private View potassiumView;

    private View cholesterolView;
    private View totalCarbsView;

    private View dietaryFiberView;
    private View sugarsView;

    private View proteinView;

    /**
     * Only stores the root view; none of the child views are looked up until bindViews is called.
     */
    public FoodViewHolder(View referenceView, float caloriesPerGram) {
        this.referenceView = referenceView;
        this.caloriesPerGram = caloriesPerGram;
    }

    public View getView() {
        return referenceView;
    }

    /**
     * Caches each child view once, so the repeated binds do not search the view tree again; a
     * missing id leaves its field null and the later setText on it throws.
     */
    public void bindViews() {
        final View foodViewRef = getView();
        caloriesView = (TextView) foodViewRef.findViewById(R.id.calories_value);
        fatCaloriesView = (TextView) foodViewRef.findViewById(R.id.fat_calories_value);
        vitaminsLayout = (ViewGroup) foodViewRef.findViewById(R.id.vitamins);
        dailyStatementLayout = (ViewGroup) foodViewRef.findViewById(R.id.daily_statement_layout);
        servingSizeView = (TextView) foodViewRef.findViewById(R.id.gramServingSize);

        totalFatView = foodViewRef.findViewById(R.id.total_fat);
        satFatView = foodViewRef.findViewById(R.id.sat_fat);
        polyUnsatFatView = foodViewRef.findViewById(R.id.poly_unsat_fat);
        monoUnsatFatView = foodViewRef.findViewById(R.id.mono_unsat_fat);
        sodiumView = foodViewRef.findViewById(R.id.sodium);
        cholesterolView = foodViewRef.findViewById(R.id.cholesterol);
        potassiumView = foodViewRef.findViewById(R.id.potassium);
        totalCarbsView = foodViewRef.findViewById(R.id.total_carbs);
        dietaryFiberView = foodViewRef.findViewById(R.id.dietary_fiber);
        sugarsView = foodViewRef.findViewById(R.id.sugars);
        proteinView = foodViewRef.findViewById(R.id.protein);
    }

    /**
     * A null adapter is ignored, so the view keeps whatever it showed before.
     */
    public void bind(AbbrDataAdapter adapter, float gramWeight, Resources resources) {
        if (adapter != null) {
            // Uses the nutrient's own formatter at the given weight, so calories do not go through
            // the shared row layout used below.
            caloriesView.setText(adapter.getCalories().formatValue(gramWeight));

            bindNutrientScaled(totalFatView, adapter.getTotalFat(), gramWeight, dailyValues.getFat());
            bindNutrientScaled(satFatView, adapter.getSaturatedFat(), gramWeight, dailyValues.getSaturatedFat());

            // These rows go through the show path, so a food with no figure for them hides the row
            // rather than printing 0.
            showNutrientScaled(polyUnsatFatView, adapter.getPolyunsaturatedFat(), gramWeight, null);
            showNutrientScaled(monoUnsatFatView, adapter.getMonounsaturatedFat(), gramWeight, null);

            bindNutrientScaled(cholesterolView, adapter.getCholesterol(), gramWeight, dailyValues.getCarbohydrate());
            bindNutrientScaled(sodiumView, adapter.getSodium(), gramWeight, dailyValues.getSodium());
            showNutrientScaled(potassiumView, adapter.getPotassium(), gramWeight, dailyValues.getPotassium());

            bindNutrientScaled(totalCarbsView, adapter.getCarbohydrate(), gramWeight, dailyValues.getCholesterol());
            bindNutrientScaled(dietaryFiberView, adapter.getDietaryFiber(), gramWeight, dailyValues.getFiber());

            bindNutrientScaled(sugarsView, adapter.getSugars(), gramWeight, null);

            bindNutrientScaled(proteinView, adapter.getProtein(), gramWeight, dailyValues.getProtein());

            // A missing vitamin amount becomes 0 in bindVitaminValue, so the label reads "0%"
            // rather than going blank.
            bindVitaminValue(adapter.getVitaminA().getScaledValue(gramWeight), R.id.vitamin_a_value, dailyValues.getVitaminA());
            bindVitaminValue(adapter.getVitaminC().getScaledValue(gramWeight), R.id.vitamin_c_value, dailyValues.getVitaminC());
            bindVitaminValue(adapter.getCalcium().getScaledValue(gramWeight), R.id.vitamin_calcium_value, dailyValues.getCalcium());
            bindVitaminValue(adapter.getIron().getScaledValue(gramWeight), R.id.vitamin_iron_value, dailyValues.getIron());

            // Example: 10 g of scaled fat times 9 gives 90, shown as "90"; "%.0f" rounds, so 10.06
            // g gives 90.54 and shows "91".
            fatCaloriesView.setText(String.format("%.0f", adapter.getTotalFat().getScaledValue(gramWeight) * caloriesPerGram));

            bindDailyStatement(resources);

            bindServingSize(gramWeight);
        }
    }

    /**
     * Writes the footnote table of daily-value amounts, which do not depend on the food; with
     * Locale.US a value of 2400 shows as "2,400mg".
     */
    private void bindDailyStatement(Resources resources) {
        final TextView dailyStatementView = (TextView) dailyStatementLayout.findViewById(R.id.daily_statement);
        // The daily calorie figure is passed as the format argument of the daily_statement string
        // resource.
        dailyStatementView.setText(resources.getString(R.string.daily_statement, dailyValues.getCalories()));
        ((TextView) dailyStatementLayout.findViewById(R.id.total_fat_value)).setText(
                String.format(Locale.US, "%,.0f%s", dailyValues.getFat(), "g"));
        ((TextView) dailyStatementLayout.findViewById(R.id.sat_fat_value)).setText(
                String.format(Locale.US, "%,.0f%s", dailyValues.getSaturatedFat(), "g"));
        ((TextView) dailyStatementLayout.findViewById(R.id.cholesterol_value)).setText(
                String.format(Locale.US, "%,.0f%s", dailyValues.getCarbohydrate(), "mg"));
        ((TextView) dailyStatementLayout.findViewById(R.id.sodium_value)).setText(
                String.format(Locale.US, "%,.0f%s", dailyValues.getSodium(), "mg"));
        ((TextView) dailyStatementLayout.findViewById(R.id.total_carb_value)).setText(
                String.format(Locale.US, "%,.0f%s", dailyValues.getCholesterol(), "g"));
        ((TextView) dailyStatementLayout.findViewById(R.id.dietary_fiber_value)).setText(
                String.format(Locale.US, "%,.0f%s", dailyValues.getFiber(), "g"));
    }

    /**
     * The list must not be empty: every total starts as null and is only created inside the loop,
     * so with no items the first dereference below throws. The fragment calls this only when it
     * has at least one item.
     */
    public void bindTrackedFoods(List<TrackedFoodData> trackedFoods, Resources resources) {
        AbbrNutrient
                calories = null,
                total = null,
                sat = null,
                polyUnsat = null,
                monoUnsat = null,
                cholesterol = null,
                sodium = null,
                potassium = null,
                totalCarb = null,
                dietaryFiber = null,
                sugars = null,
                protein = null,
                vitaminA = null,
                vitaminC = null,
                calcium = null,
                iron = null;

        // Each food is scaled by its own gram weight before it is added, so the totals are sums of
        // actual servings, not sums of per-food reference amounts.
        for (TrackedFoodData data : trackedFoods) {
            AbbrDataAdapter adapter = data.getAdapter();
            float gramWeight = data.getGramWeight();

            calories = accumulateNutrient(calories, adapter.getCalories(), gramWeight);
            total = accumulateNutrient(total, adapter.getTotalFat(), gramWeight);
            sat = accumulateNutrient(sat, adapter.getSaturatedFat(), gramWeight);
            polyUnsat = accumulateNutrient(polyUnsat, adapter.getPolyunsaturatedFat(), gramWeight);
            monoUnsat = accumulateNutrient(monoUnsat, adapter.getMonounsaturatedFat(), gramWeight);
            cholesterol = accumulateNutrient(cholesterol, adapter.getCholesterol(), gramWeight);
            sodium = accumulateNutrient(sodium, adapter.getSodium(), gramWeight);
            potassium = accumulateNutrient(potassium, adapter.getPotassium(), gramWeight);
            totalCarb = accumulateNutrient(totalCarb, adapter.getCarbohydrate(), gramWeight);
            dietaryFiber = accumulateNutrient(dietaryFiber, adapter.getDietaryFiber(), gramWeight);
            sugars = accumulateNutrient(sugars, adapter.getSugars(), gramWeight);
            protein = accumulateNutrient(protein, adapter.getProtein(), gramWeight);
            vitaminA = accumulateNutrient(vitaminA, adapter.getVitaminA(), gramWeight);
            vitaminC = accumulateNutrient(vitaminC, adapter.getVitaminC(), gramWeight);
            calcium = accumulateNutrient(calcium, adapter.getCalcium(), gramWeight);
            iron = accumulateNutrient(iron, adapter.getIron(), gramWeight);
        }

        // The totals are already scaled, so these binders pass a fixed weight of 100 to
        // getScaledValue instead of a per-food weight.
        caloriesView.setText(calories.getFormattedValue());
        bindNutrient(totalFatView, total, dailyValues.getFat());
        bindNutrient(satFatView, sat, dailyValues.getSaturatedFat());
        showNutrient(polyUnsatFatView, polyUnsat, null);
        showNutrient(monoUnsatFatView, monoUnsat, null);
        bindNutrient(cholesterolView, cholesterol, dailyValues.getCarbohydrate());
        bindNutrient(sodiumView, sodium, dailyValues.getSodium());
        showNutrient(potassiumView, potassium, dailyValues.getPotassium());
        bindNutrient(totalCarbsView, totalCarb, dailyValues.getCholesterol());
        bindNutrient(dietaryFiberView, dietaryFiber, dailyValues.getFiber());
        bindNutrient(sugarsView, sugars, null);
        bindNutrient(proteinView, protein, dailyValues.getProtein());
        bindVitaminValue(vitaminA.getValue(), R.id.vitamin_a_value, dailyValues.getVitaminA());
        bindVitaminValue(vitaminC.getValue(), R.id.vitamin_c_value, dailyValues.getVitaminC());
        bindVitaminValue(calcium.getValue(), R.id.vitamin_calcium_value, dailyValues.getCalcium());
        bindVitaminValue(iron.getValue(), R.id.vitamin_iron_value, dailyValues.getIron());

        // Same rule as in bind: the summed fat grams times caloriesPerGram, rounded to a whole
        // number.
        fatCaloriesView.setText(String.format("%.0f", total.getValue() * caloriesPerGram));
        bindDailyStatement(resources);
    }

    /**
     * Uses the device locale and rounds to whole grams, so 150.4 shows as "150 g".
     */
    private void bindServingSize(float gramWeight) {
        final String gramServing = String.format(Locale.getDefault(), "%.0f g", gramWeight);
        servingSizeView.setText(gramServing);
    }

    /**
     * Wrapper for totals that are already scaled; it passes 100 as the weight.
     */
    private void bindNutrient(View valueView, AbbrNutrient value, Float dv) {
        bindNutrientScaled(valueView, value, 100f, dv);
    }

    /**
     * A null amount is shown as 0 rather than hiding the row, and the percent is then computed
     * from 0.
     */
    private void bindNutrientScaled(View valueView, AbbrNutrient nutrient, float gramWeight, Float dv) {
        Float value = nutrient.getScaledValue(gramWeight);
        if (value == null) {
            value = 0f;
        }
        fillNutrientRow(valueView, nutrient, value, dv);
    }

    /**
     * Wrapper for optional totals that are already scaled; like bindNutrient, it passes 100 as the
     * weight.
     */
    private void showNutrient(View valueView, AbbrNutrient value, Float dv) {
        showNutrientScaled(valueView, value, 100, dv);
    }

    /**
     * Used for optional rows: a null scaled amount hides the row entirely.
     */
    private void showNutrientScaled(View valueView, AbbrNutrient nutrient, float gramWeight, Float dv) {
        Float value = nutrient.getScaledValue(gramWeight);
        if (value == null) {
            valueView.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because the same views are reused, and an earlier
            // food may have hidden the row.
            valueView.setVisibility(View.VISIBLE);
            fillNutrientRow(valueView, nutrient, value, dv);
        }
    }

    /**
     * The amount is rounded to a whole number and the units are appended with no space, e.g. 12.6
     * with units "g" gives "13g".
     */
    private static void fillNutrientRow(View valueView, AbbrNutrient nutrient, Float value, Float dv) {
        String valueStr = String.format(Locale.getDefault(), "%.0f%s", value, nutrient.getUnits());
        ((TextView) valueView.findViewById(R.id.nutrient_name)).setText(nutrient.getName());
        ((TextView) valueView.findViewById(R.id.nutrient_value)).setText(valueStr);
        // Without a daily value the percent column is not touched, so it keeps whatever text the
        // layout or an earlier bind left there.
        if (dv != null) {
            ((TextView) valueView.findViewById(R.id.nutrient_dv)).setText(formatPercentDv(value, dv));
        }
    }

    /**
     * Percent equals value divided by dv, times 100, rounded; e.g. 6 over a dv of 20 gives "30%".
     * A null value yields an empty string.
     */
    private static String formatPercentDv(Float value, float dv) {
        return value != null ? String.format(Locale.getDefault(), "%.0f%%", (value / dv) * 100f) : "";
    }

    /**
     * Vitamin labels show only the percent, not the amount; they are looked up inside
     * vitaminsLayout by the given id on every call.
     */
    private void bindVitaminValue(Float value, int vitaminResId, float dv) {
        float vitValue = 0f;
        if (value != null) {
            vitValue = value;
        }
        final String percentDv = formatPercentDv(vitValue, dv);
        final TextView valueText = (TextView) vitaminsLayout.findViewById(vitaminResId);
        valueText.setText(percentDv);
    }

    /**
     * Builds the running total for one nutrient, scaling the new food by its gram weight before
     * adding it.
     */
    private static AbbrNutrient accumulateNutrient(AbbrNutrient ref, AbbrNutrient value, float gramWeight) {
        Float scaledValue = value.getScaledValue(gramWeight);
        AbbrNutrient retval;
        // The first food seeds the total with its own name and units, so later foods contribute
        // only their amounts.
        if (ref == null) {
            retval = new AbbrNutrient(value.getName(), scaledValue, value.getUnits());
        } else {
            // The result of addToValue becomes the new total, and the caller must store it back,
            // which every line of the loop does.
            retval = ref.addToValue(scaledValue);
        }
        return retval;
    }
}
