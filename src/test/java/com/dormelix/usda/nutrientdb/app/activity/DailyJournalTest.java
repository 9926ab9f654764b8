/*
 * Tests the daily journal screen with AsyncTasks run inline. The track helper writes a tracked
 * food through AddFoodIntakeDBTask at noon on a chosen day, and the other journal tests use it
 * too. The first test opens the journal from the drawer, checks the order of the dates, opens one
 * date and checks the summed Summary and the meal pages. The second test checks the empty-journal
 * text and the Edit toast, and that a food tracked while the journal is stopped is listed after a
 * restart.
 */
package com.dormelix.usda.nutrientdb.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.app.AppTestSupport;
import com.dormelix.usda.nutrientdb.app.adapters.FoodViewPagerAdapter;
import com.dormelix.usda.nutrientdb.app.task.AddFoodIntakeDBTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 6: Drawer → Journal lists the tracked dates; a date shows its Summary and meal pages. */
@RunWith(RobolectricTestRunner.class)
public class DailyJournalTest {

    @Before
    public void setUp() {
        // No food group cache is cleared here; these tests read only the journal and the tracked
        // foods.
        AppTestSupport.runTasksInline();
    }

    /**
     * Takes a 1-based month because Calendar months are 0-based, so month 3 is set as index 2.
     * With the inline executor the insert runs during execute, and settle delivers its result on
     * the main looper before the next call.
     */
    static void track(long foodId, double grams, String meal, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day, 12, 0, 0);
        Context context = RuntimeEnvironment.getApplication();
        new AddFoodIntakeDBTask(context).execute(foodId, grams, meal, cal.getTimeInMillis());
        AppTestSupport.settle();
    }

    static String[] shownDates(DailyJournalActivity journal) {
        // Only the rows the RecyclerView has laid out are child views, so the returned array holds
        // the visible dates in screen order.
        RecyclerView list = (RecyclerView) journal.findViewById(R.id.my_recycler_view);
        String[] dates = new String[list.getChildCount()];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = ((TextView) list.getChildAt(i)).getText().toString();
        }
        return dates;
    }

    @Test
    public void drawerJournalListsDatesAndSumsTheDay() {
        // Four foods on three distinct days, two of them on the same day, so the journal should
        // list three dates and the shared day sums two foods.
        track(9040, 118, "Breakfast", 2021, 3, 4);
        track(9003, 200, "Dinner", 2021, 3, 4);
        track(1123, 50, "Lunch", 2020, 12, 25);
        track(1001, 14, "Other", 2022, 1, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Clicking drawer item 0 only records the started intent in the shadow; the journal is
        // then built by hand from that intent so the test can drive it.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyJournalActivity.class.getName(), intent.getComponent().getClassName());
        DailyJournalActivity journal = Robolectric.buildActivity(DailyJournalActivity.class, intent)
                .setup().get();
        AppTestSupport.settle();

        // Newest first (string order would put 12/25/2020 first)
        assertArrayEquals(new String[] {"01/02/2022", "03/04/2021", "12/25/2020"}, shownDates(journal));
        RecyclerView list = (RecyclerView) journal.findViewById(R.id.my_recycler_view);
        // Row 1 is the middle date in newest-first order, the day with the banana and the apple.
        list.getChildAt(1).performClick();
        AppTestSupport.settle();

        ViewPager pager = (ViewPager) journal.findViewById(R.id.view_pager_ref);
        FoodViewPagerAdapter pages = (FoodViewPagerAdapter) pager.getAdapter();
        // The adapter has a Summary page followed by one page per meal, and it includes meals with
        // no food that day, as the Lunch page shows below.
        assertEquals(5, pages.getCount());
        assertEquals("Summary", pages.getPageTitle(0));
        assertEquals("Breakfast", pages.getPageTitle(1));
        assertEquals("03/04/2021", ((TextView) journal.findViewById(R.id.date_text_view)).getText().toString());
        View summary = page(pager, 0);
        ViewGroup foods = (ViewGroup) summary.findViewById(R.id.tracked_food_layout);
        // The summary lists one child view per tracked food of the chosen date.
        assertEquals(2, foods.getChildCount());
        // banana 118 g + apple 200 g: kcal 89 x 1.18 + 52 x 2 = 105.02 + 104 = 209.02
        assertEquals("209", text(summary, R.id.calories_value));
        // carbs 22.84 x 1.18 + 13.81 x 2 = 26.95 + 27.62 = 54.57 g, 54.57 / 300 = 18 %
        assertEquals("55g", text(summary.findViewById(R.id.total_carbs), R.id.nutrient_value));
        assertEquals("18%", text(summary.findViewById(R.id.total_carbs), R.id.nutrient_dv));
        // potassium 358 x 1.18 + 107 x 2 = 422.44 + 214 = 636.44 mg
        assertEquals("636mg", text(summary.findViewById(R.id.potassium), R.id.nutrient_value));
        // Breakfast: banana alone, 105.02 kcal
        assertEquals("105", text(page(pager, 1), R.id.calories_value));
        // The pager keeps only the pages next to the current one, so it has to move to the Lunch
        // page before that fragment exists to be read.
        pager.setCurrentItem(2);
        AppTestSupport.settle();
        View lunch = page(pager, 2);
        assertEquals(View.VISIBLE, lunch.findViewById(R.id.no_food_items_text_view).getVisibility());
        assertEquals("No lunch foods added", text(lunch, R.id.no_food_items_text_view));
    }

    @Test
    public void emptyJournalShowsTextAndEditToasts() {
        // Nothing is tracked in this test before the journal is built, so the empty text should
        // show and the list should be hidden.
        ActivityController<DailyJournalActivity> controller =
                Robolectric.buildActivity(DailyJournalActivity.class).setup();
        DailyJournalActivity journal = controller.get();
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, journal.findViewById(R.id.empty_journal_text_view).getVisibility());
        assertEquals(View.GONE, journal.findViewById(R.id.my_recycler_view).getVisibility());
        // With an empty journal, Edit only shows a toast; the null check below confirms that no
        // activity was started.
        assertTrue(shadowOf(journal).clickMenuItem(R.id.edit_menu_item));
        assertEquals("Please add an item to the journal first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(journal).getNextStartedActivity());

        // A food tracked meanwhile is listed when the journal starts again, without the text
        controller.pause().stop();
        // The food is added while the journal is stopped, so it can only appear through the reload
        // that the restart triggers.
        track(9040, 118, "Breakfast", 2021, 3, 4);
        controller.restart().resume();
        AppTestSupport.settle();
        assertArrayEquals(new String[] {"03/04/2021"}, shownDates(journal));
        assertEquals(View.GONE, journal.findViewById(R.id.empty_journal_text_view).getVisibility());
    }

    /**
     * Unlike the helper in BrowseFoodTest, this one does not select the page, so the caller must
     * first make sure the fragment has been created.
     */
    private static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
