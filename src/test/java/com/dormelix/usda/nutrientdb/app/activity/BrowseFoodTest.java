/*
 * Drives the home screen under Robolectric with AsyncTasks run inline. The first test checks the
 * first-run progress dialog, the food group and food spinners, and the nutrition pages scaled for
 * each serving weight. The second test keeps a food load waiting on a paused executor while the
 * activity pauses and resumes, then checks that the pager shows the food that was chosen. The
 * static helpers read page views and adapter items into strings and lists so they can be compared
 * with assertEquals, and DailyJournalTest has its own copies.
 */
package com.dormelix.usda.nutrientdb.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormelix.NonCancelableDialog;
import com.dormelix.usda.nutrientdb.IFoodDescription;
import com.dormelix.usda.nutrientdb.IFoodGroup;
import com.dormelix.usda.nutrientdb.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Job 3: on the home screen, choose a food group, then a food, and read its nutrition pages. */
@RunWith(RobolectricTestRunner.class)
public class BrowseFoodTest {

    @Before
    public void setUp() {
        // The executor has to be swapped before any activity is built, or the tasks started during
        // setup() would go to the normal executor and never finish inside the test.
        AppTestSupport.runTasksInline();
        AppTestSupport.clearFoodGroupCache();
    }

    @Test
    public void choosingGroupAndFoodShowsScaledNutritionPages() {
        // setup() runs create, start and resume, so the first-run database load starts here;
        // settle then delivers its results so the dialog is dismissed and the spinners are filled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();

        // The first-run load was reported in the non-cancelable progress dialog, dismissed after.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The cast only works if the latest dialog is the progress dialog, so this line also
        // checks that no other dialog was shown after it.
        assertTrue(progress instanceof NonCancelableDialog);
        assertFalse(shadowOf(progress).isCancelable());
        assertEquals("Initializing nutrient database…", shadowOf(progress).getTitle().toString());
        assertEquals("Created Nutrient Database", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());

        // Both spinners are read through their adapters, not through the views on screen, so the
        // order checked is the adapter's order.
        Spinner groups = (Spinner) activity.findViewById(R.id.foodGroupSpinner);
        Spinner foods = (Spinner) activity.findViewById(R.id.foodSpinner);
        assertEquals("[Dairy and Egg Products, Fruits and Fruit Juices, Poultry Products, "
                + "Vegetables and Vegetable Products]", groupNames(groups).toString());
        // The first group is chosen on its own; its foods come sorted by short description:
        // "Milk, RED fat…" (01079) < "Milk, WHL…" (01211, abbreviated) < "Milk, whole…" (01077).
        assertEquals("[1001, 1123, 1079, 1211, 1077]", foodIds(foods).toString());

        // Choosing the second group starts a new food load, and the food spinner is filled only
        // once settle has delivered it.
        groups.setSelection(1);
        AppTestSupport.settle();
        assertEquals("[9003, 9040]", foodIds(foods).toString());
        // Index 1 is the second food of the fruit group, which the later comments give as bananas;
        // choosing it loads that food's weights into the pager.
        foods.setSelection(1);
        AppTestSupport.settle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The pager has one page per serving weight, and the last of the four is the 100 g page,
        // so pages 1 and 3 are the two checked below.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("1 cup, sliced", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("100 g", pager.getAdapter().getPageTitle(3).toString());
        // Bananas 09040 per 100 g: 89 kcal, fat 0.33 g, sodium 1 mg, carbohydrate 22.84 g.
        // 150 g: 133.5 -> 134 kcal; fat 0.495 g -> 0g, 0.495/65 = 0.8% -> 1%; sodium 1.5 -> 2mg;
        // carbs 34.26 g -> 34g, 34.26/300 = 11.4% -> 11%.
        assertEquals("134 kcal, 150 g, fat 0g 1%, sodium 2mg, carbs 34g 11%", facts(page(pager, 1)));
        // 100 g: fat 0.33/65 = 0.5% -> 1%; carbs 22.84/300 = 7.6% -> 8%.
        assertEquals("89 kcal, 100 g, fat 0g 1%, sodium 1mg, carbs 23g 8%", facts(page(pager, 3)));
    }

    @Test
    public void foodStillLoadingWhenPausedLoadsOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle();
        // This executor is installed after setup, so only the food load that the next selection
        // starts is held back until runAll.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ((Spinner) controller.get().findViewById(R.id.foodSpinner)).setSelection(1);
        AppTestSupport.settle();
        // The pause and resume happen while the load is still queued, so the test checks that the
        // pending result still reaches the pager.
        controller.pause().resume();
        tasks.runAll();
        AppTestSupport.settle();
        // Egg 01123 is shown, not butter 01001 from before: its first weight is "1 large"
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        assertEquals("1 large", pager.getAdapter().getPageTitle(0).toString());
    }

    /** Shows page i of the pager and returns its nutrition-facts view. */
    static View page(ViewPager pager, int i) {
        // Selecting the page and settling makes the pager create that page's fragment;
        // instantiateItem on a FragmentStatePagerAdapter then hands back the fragment it already
        // holds.
        pager.setCurrentItem(i);
        AppTestSupport.settle();
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        return ((Fragment) pages.instantiateItem(pager, i)).getView();
    }

    /** Calories, serving size, and the fat, sodium and carbohydrate rows of a page. */
    static String facts(View page) {
        // Sodium is read as a value only, while fat and carbohydrate also carry their daily-value
        // percent through row.
        return text(page, R.id.calories_value) + " kcal, " + text(page, R.id.gramServingSize)
                + ", fat " + row(page, R.id.total_fat) + ", sodium "
                + text(page.findViewById(R.id.sodium), R.id.nutrient_value)
                + ", carbs " + row(page, R.id.total_carbs);
    }

    private static String row(View page, int rowId) {
        View row = page.findViewById(rowId);
        // Joins the value and the daily-value percent with one space, for example "0g 1%".
        return text(row, R.id.nutrient_value) + " " + text(row, R.id.nutrient_dv);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> groupNames(Spinner groups) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            // Each adapter item is cast to IFoodGroup, so the names come back in the spinner's
            // order.
            names.add(((IFoodGroup) groups.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static List<Integer> foodIds(Spinner foods) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < foods.getAdapter().getCount(); i++) {
            // The databank numbers come back as integers, so a leading zero in the source id is
            // dropped (01123 becomes 1123).
            ids.add(((IFoodDescription) foods.getAdapter().getItem(i)).getDatabankNum());
        }
        return ids;
    }
}
