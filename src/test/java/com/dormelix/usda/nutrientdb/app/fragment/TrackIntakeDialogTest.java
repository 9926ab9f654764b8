/*
 * Walks the track-intake dialog opened from the "Add" menu item for a chosen food. openDialog
 * selects the food group and then the food on the home screen's spinners, settling after each,
 * then clicks the menu item and returns the latest dialog. One test fills every field, saves, and
 * checks the stored row through intakeRows. The other feeds invalid dates, amounts and grams, then
 * checks the toasts, the kept values and that no row is stored.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.dormelix.usda.nutrientdb.IFoodDescription;
import com.dormelix.usda.nutrientdb.IFoodGroup;
import com.dormelix.usda.nutrientdb.app.AppTestSupport;
import com.dormelix.usda.nutrientdb.app.activity.MainActivity;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Job 5: "Add" on a food's page opens the track-intake dialog, which records an intake. */
@RunWith(RobolectricTestRunner.class)
public class TrackIntakeDialogTest {

    /**
     * Rebuilt in setUp before each test; openDialog and intakeRows both work through it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.runTasksInline();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
    }

    @Test
    public void addRecordsIntakeOfChosenFood() {
        // 500 and 5062 are the Poultry group code and the chicken breast id also used in the
        // database and search tests.
        AlertDialog dialog = openDialog(500, 5062);
        EditText amount = (EditText) dialog.findViewById(R.id.serving_size_edit_text);
        EditText grams = (EditText) dialog.findViewById(R.id.gram_serving_edit_view);
        Spinner unit = (Spinner) dialog.findViewById(R.id.serving_spinner);
        EditText date = (EditText) dialog.findViewById(R.id.date_text_view);
        // First unit: 0.5 breast = 118 g, so one breast is 236 g; prefilled amount 0.5 -> 118 g
        assertEquals("breast, bone and skin removed", unit.getSelectedItem());
        assertEquals("0.5", amount.getText().toString());
        assertEquals("118", grams.getText().toString());
        amount.setText("1");
        // With one breast at 236 g, an amount of 1 gives 1 x 236 = 236; the grams field follows
        // amount edits right away, with no settle in between.
        assertEquals("236", grams.getText().toString());
        // oz: 28.35 g x 2 = 56.7, truncated to 56. (setSelection(i, false): Robolectric's
        // setSelection(i) calls the listener with no view; the dialog's layout passes the real one.)
        unit.setSelection(1, false);
        AppTestSupport.settle();
        amount.setText("2");
        assertEquals("56", grams.getText().toString());
        // For a unit taken from the food's weights the grams field is derived and disabled; only
        // Custom enables it.
        assertFalse(grams.isEnabled());
        // Custom (g), the last item: grams typed by hand, amount locked
        unit.setSelection(2, false);
        AppTestSupport.settle();
        assertEquals(activity.getString(R.string.custom), unit.getSelectedItem());
        assertTrue(grams.isEnabled());
        assertFalse(amount.isEnabled());
        // This typed weight, not the earlier computed ones, is what the saved row holds (150.0).
        grams.setText("150");
        // A typed date is accepted on Enter, then the picker sets another one
        typeDate(date, "03/04/2021");
        assertEquals("03/04/2021", date.getText().toString());
        dialog.findViewById(R.id.show_date_picker).performClick();
        AppTestSupport.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months passed to updateDate count from 0, so 0 is the first month, which the field then
        // shows as 01.
        picker.updateDate(2022, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals("01/15/2022", date.getText().toString());
        // The soft keyboard's Done, with no KeyEvent, applies a typed date too
        date.setText("02/16/2022");
        date.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((Spinner) dialog.findViewById(R.id.meal_type_spinner)).setSelection(2);

        // Saves through the positive button; the toast and the single row checked below are the
        // two results of a successful save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();

        assertEquals("Added item to the journal", ShadowToast.getTextOfLatestToast());
        // FoodID, GramWeight, MealEnum (2 = Dinner), Date
        assertEquals(Collections.singletonList("5062 150.0 2 02/16/2022"), intakeRows());
    }

    @Test
    public void rejectsBadDatesAmountsAndGrams() {
        // 900 and 9040 select the banana in the fruit group, whose cup-mashed weight drives the
        // 337 g check.
        AlertDialog dialog = openDialog(900, 9040);
        EditText amount = (EditText) dialog.findViewById(R.id.serving_size_edit_text);
        EditText grams = (EditText) dialog.findViewById(R.id.gram_serving_edit_view);
        EditText date = (EditText) dialog.findViewById(R.id.date_text_view);
        typeDate(date, "07/08/2020");
        // A month and day out of range are refused with a toast, and the field goes back to the
        // last accepted date.
        typeDate(date, "13/45/2020");
        assertEquals("\"13/45/2020\" is not a valid date (MM/dd/yyyy)", ShadowToast.getTextOfLatestToast());
        assertEquals("07/08/2020", date.getText().toString());
        // A date not after the lower bound is refused the same way; only the start of the message
        // is checked because the bound's own text follows it.
        typeDate(date, "12/31/1969");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("12/31/1969 is not after "));
        assertEquals("07/08/2020", date.getText().toString());
        // banana, 1 cup mashed = 225 g: 1.5 cups -> 337.5, truncated to 337
        amount.setText("1.5");
        assertEquals("337", grams.getText().toString());
        // An amount that is not a number resets to "0." and 0 g
        amount.setText("abc");
        assertEquals("0.", amount.getText().toString());
        assertEquals("0", grams.getText().toString());
        // Grams that are not a number: a toast and no row
        ((Spinner) dialog.findViewById(R.id.serving_spinner)).setSelection(3, false);
        AppTestSupport.settle();
        grams.setText("12x");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals("\"12x\" is not a valid gram weight", ShadowToast.getTextOfLatestToast());
        // The bad gram weight stops the save, so the table stays empty.
        assertEquals(Collections.emptyList(), intakeRows());
    }

    private List<String> intakeRows() {
        // Opens its own readable database, reads every intake row, and closes both cursor and
        // database. The Date column holds milliseconds, turned back into text with the dialog's
        // dateFormat so rows compare in the typed form.
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT FoodID, GramWeight, MealEnum, Date FROM FoodIntakeTable", null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getInt(0) + " " + c.getDouble(1) + " " + c.getInt(2) + " "
                    + TrackIntakeDialogFragment.dateFormat.format(new Date(c.getLong(3))));
        }
        c.close();
        db.close();
        return rows;
    }

    /** Types a date and presses Enter, which hands the editor action a non-null KeyEvent. */
    private static void typeDate(EditText date, String text) {
        date.setText(text);
        // Enter through dispatchKeyEvent reaches the editor-action handling with a KeyEvent, while
        // the onEditorAction call in the first test covers the path without one.
        date.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private AlertDialog openDialog(int groupCode, int foodId) {
        Spinner groups = (Spinner) activity.findViewById(R.id.foodGroupSpinner);
        // The loop does not stop at a match, so the last item with the code wins; if none matches,
        // the selection stays as it was.
        for (int i = 0; i < groups.getCount(); i++) {
            if (((IFoodGroup) groups.getItemAtPosition(i)).getCode() == groupCode) {
                groups.setSelection(i);
            }
        }
        AppTestSupport.settle();
        Spinner foods = (Spinner) activity.findViewById(R.id.foodSpinner);
        for (int i = 0; i < foods.getCount(); i++) {
            if (((IFoodDescription) foods.getItemAtPosition(i)).getDatabankNum() == foodId) {
                foods.setSelection(i);
            }
        }
        AppTestSupport.settle();
        // clickMenuItem returns whether the item was handled, and the dialog it opens is then the
        // most recently shown one.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.add_food));
        AppTestSupport.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
