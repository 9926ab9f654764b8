/*
 * Shows a dialog that records how much of one food was eaten, on which date and at which meal, and
 * passes these to AddFoodIntakeDBTask when Add is pressed. The food arrives through the "FOOD"
 * argument set by newInstance; onCreateDialog expects it, since food is used without a null check.
 * The date text field and the date picker both write the shared selectedDate field, which the Add
 * button reads. The serving amount, the measurement spinner and updateGramWeight keep the gram
 * field in step: a listed measurement locks the gram field and derives it from the amount, while
 * the custom entry unlocks the gram field for direct entry and locks the amount.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelix.support.v4.app.DatePickerDialogFragment;
import com.dormelix.usda.nutrientdb.IWeight;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.activity.Utils;
import com.dormelix.usda.nutrientdb.app.data.AbbrDataAdapter;
import com.dormelix.usda.nutrientdb.app.data.WeightDataAdapter;
import com.dormelix.usda.nutrientdb.app.task.AddFoodIntakeDBTask;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackIntakeDialogFragment
        extends DialogFragment {
    /**
     * Typed dates must fall strictly after this epoch instant; a date equal to it is rejected too.
     */
    static final Date minDate = new Date(0);
    /**
     * Shared by all instances. Because it is set non-lenient below, an input like "13/01/2020"
     * throws ParseException instead of rolling over into the next year.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    static {
        dateFormat.setLenient(false);
    }
    /**
     * Parses the serving amount in the default locale. DecimalFormat.parse reads only a leading
     * number, so "1.5abc" yields 1.5, and it throws only when the text does not start with a
     * number.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat();
    static final String TAG = TrackIntakeDialogFragment.class.getSimpleName();
    DatePickerDialogFragment datePickerFragment;
    /**
     * Starts at the current time and is the single date the Add button reads.
     */
    Date selectedDate = new Date();
    AbbrDataAdapter food = null;

    /**
     * The food travels as a Serializable in the arguments Bundle, so it is restored from there
     * whenever the dialog is re-created.
     */
    public static TrackIntakeDialogFragment newInstance(AbbrDataAdapter foodData) {
        TrackIntakeDialogFragment frag = new TrackIntakeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("FOOD", foodData);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            food = (AbbrDataAdapter) bundle.getSerializable("FOOD");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The null root is passed because the AlertDialog supplies the parent once setView is
        // called.
        final View view = inflater.inflate(R.layout.track_inake_dialog, null);
        final EditText dateText = (EditText) view.findViewById(R.id.date_text_view);
        final EditText servingSizeText = (EditText) view.findViewById(R.id.serving_size_edit_text);
        dateText.setText(dateFormat.format(selectedDate));
        dateText.setSelection(dateText.length());
        dateText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Enter (a key event) and the keyboard's Done (no event) apply the date. The field
                // is always rewritten with selectedDate, so rejected input reverts to the last
                // accepted date.
                if (event != null || actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        Date date = dateFormat.parse(v.getText().toString());
                        // On rejection selectedDate is kept, and the rewrite after the try puts
                        // the previous date back in the field.
                        if (date.after(minDate)) {
                            selectedDate = date;
                        } else {
                            String errorMsg = Utils.getFormattedString(getResources(), R.string.date_before,
                                    v.getText(), dateFormat.format(minDate));
                            Log.e(TAG, errorMsg);
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (ParseException pe) {
                        String errorMsg = Utils.getFormattedString(getResources(), R.string.date_invalid, v.getText());
                        Log.e(TAG, errorMsg);
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT)
                                .show();
                    }
                    v.setText(dateFormat.format(selectedDate));
                    dateText.setSelection(dateText.length());
                    result = true;
                }
                return result;
            }
        });
        view.findViewById(R.id.show_date_picker)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new picker is built on each click, seeded with the current
                        // selectedDate; the reference is kept so dismiss can close it as well.
                        datePickerFragment = new DatePickerDialogFragment(selectedDate);
                        datePickerFragment
                                .addOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                        // Calendar.getInstance carries the current time of day;
                                        // only year, month and day are replaced. DatePicker months
                                        // are zero-based like Calendar.MONTH, so the value passes
                                        // straight through. Picked dates are not checked against
                                        // minDate.
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, month);
                                        calendar.set(Calendar.DAY_OF_MONTH, day);
                                        selectedDate = calendar.getTime();
                                        dateText.setText(dateFormat.format(selectedDate));
                                        dateText.setSelection(dateText.length());
                                    }
                                });
                        datePickerFragment.show(getFragmentManager(), "date_picker_fragment");
                    }
                });
        Spinner spinner = (Spinner) view.findViewById(R.id.serving_spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, R.id.spinnerText);
        // The spinner lists one entry per weight, in list order, followed by the custom entry,
        // which is always last.
        final List<WeightDataAdapter> list = food.getWeights();
        for (WeightDataAdapter weight : list) {
            arrayAdapter.add(weight.getMeasurementDesc());
        }

        arrayAdapter.add(getActivity().getString(R.string.custom));
        spinner.setAdapter(arrayAdapter);
        final EditText gramsText = (EditText) view.findViewById(R.id.gram_serving_edit_view);
        // With no weights the custom entry is the only choice, so the gram field is opened for
        // direct entry and the spinner is locked; the serving amount stays empty.
        if (list.isEmpty()) {
            gramsText.setEnabled(true);
            spinner.setEnabled(false);
        } else {
            // Pre-fills the amount of the first weight, which is the spinner's initial selection.
            servingSizeText.setText(list.get(0).getAmountText());
        }
        // Add a listener to serving size to update gram weight when it changes
        servingSizeText.addTextChangedListener(new TextWatcher() {
            /**
             * Update the gram weight
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    boolean updated = true;
                    // findViewById returns the first spinnerText found in the dialog hierarchy;
                    // its text is taken as the current measurement.
                    TextView textView = (TextView) view.findViewById(R.id.spinnerText);
                    String aggregateUnit = textView.getText().toString();
                    // Matching is by substring: the first weight whose description contains the
                    // shown text wins. If none matches, as with the custom entry, updated stays
                    // true and the gram field is left alone.
                    for (IWeight weight : list) {
                        if (weight.getDescription()
                                .contains(aggregateUnit)) {
                            updated = updateGramWeight(list, aggregateUnit, s.toString(), gramsText);
                            break;
                        }
                    }
                    // Clearing fires this listener again with empty text, which is ignored;
                    // appending "0." fires it once more, and "0." parses to 0, so the grams become
                    // 0 and no loop follows.
                    if (!updated) {
                        // Clear and reset to default
                        s.clear();
                        s.append("0.");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * Update the value of the gram weight
             */
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This view parameter is the selected row, not the dialog view, so its text is the
                // measurement just chosen.
                TextView textView = (TextView) view.findViewById(R.id.spinnerText);
                String aggregateUnit = textView.getText().toString();
                if (!aggregateUnit.equals(getActivity().getString(R.string.custom))) {
                    gramsText.setEnabled(false);
                    servingSizeText.setEnabled(true);
                    // updateGramWeight fills the gram field first; the loop below then recomputes
                    // with Double.valueOf and overwrites it when the amount parses that way too.
                    updateGramWeight(list, aggregateUnit, servingSizeText.getText().toString(), gramsText);
                    for (IWeight weight : list) {
                        if (weight.getDescription()
                                .contains(aggregateUnit)) {
                            double weightGram = weight.getWeightInGrams();
                            try {
                                // The product is truncated, not rounded: 28.35 g times "2" is
                                // 56.7, shown as 56.
                                int gramWeight = (int) (weightGram * Double.valueOf(servingSizeText.getText().toString()));
                                gramsText.setText(Integer.toString(gramWeight));
                            } catch (NumberFormatException nfe) {
                                // The gram weight was already reset by updateGramWeight
                            }
                            break;
                        }
                    }
                } else {
                    // Switching to custom seeds 100 g only when the gram field is empty, so a
                    // value that is already there is kept.
                    if (gramsText.getText().toString().isEmpty()) {
                        gramsText.setText("100");
                    }
                    gramsText.setSelection(gramsText.getText().length());
                    gramsText.setEnabled(true);
                    servingSizeText.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        builder.setView(view)
                .setTitle(R.string.track_intake)
                .setMessage(food.getShortDescription())
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // A new task is built on each press. The dialog closes after the click
                            // either way, including when the grams fail to parse and only the
                            // toast appears.
                            AddFoodIntakeDBTask addFoodTask = new AddFoodIntakeDBTask(getActivity());
                            Spinner spinner = (Spinner) view.findViewById(R.id.meal_type_spinner);
                            String mealType = (String) spinner.getSelectedItem();
                            // Arguments, in order: the food id as a long, the grams as a Double,
                            // the meal type text and the date as epoch milliseconds. Empty gram
                            // text throws NumberFormatException and reaches the toast.
                            addFoodTask.execute((long) food.getId(), Double.valueOf(gramsText.getText()
                                            .toString())
                                    , mealType, selectedDate.getTime());
                        } catch (NumberFormatException nfe) {
                            Toast.makeText(getActivity(),
                                    getActivity().getString(R.string.invalid_gram_weight,
                                            gramsText.getText()
                                                    .toString())
                                    , Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
        ;
        return builder.create();
    }

    @Override
    public void dismiss() {
        // Closing the dialog this way also closes any date picker it opened.
        super.dismiss();
        if (datePickerFragment != null) {
            datePickerFragment.dismiss();
        }
    }

    /**
     * Update the gram weight amount.
     */
    private boolean updateGramWeight(List<WeightDataAdapter> weights, String measurementUnit
            , String amount, TextView textView) {
        // Starts true, so a unit that matches no weight counts as success and leaves the text view
        // unchanged.
        boolean updated = true;
        for (IWeight weight : weights) {
            if (weight.getDescription()
                    .contains(measurementUnit)) {
                try {
                    // Only the first matching weight is used. Example: 28.35 g times "1.5" is
                    // 42.525, truncated to 42.
                    int gramWeight = (int) (weight.getWeightInGrams() * decimalFormat.parse(amount)
                            .doubleValue());
                    textView.setText(Integer.toString(gramWeight));
                } catch (ParseException pe) {
                    updated = false;
                    Log.d(TAG, "Bad decimal input ... setting to 0.", pe);
                    // Bad value
                    textView.setText("0.");
                }
                // Stops at the first match whether or not parsing succeeded; false is returned
                // only for a failed parse.
                break;
            }
        }
        return updated;
    }
}
