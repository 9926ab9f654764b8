/*
 * Drives a search from start to finish. The home screen must handle its search menu item.
 * SearchActivity is then started with an ACTION_SEARCH intent and lists matches grouped by food
 * group. Clicking a child row opens that food's page. A second query sent through newIntent to the
 * same instance shows the empty state, and Up names MainActivity as the parent. settle() follows
 * each step whose result is read, and every intent comes from search().
 */
package com.dormelix.usda.nutrientdb.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.app.AppTestSupport;
import com.dormelix.usda.nutrientdb.app.fragment.FoodViewPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: search from the home screen, read the grouped results, open one, go Up. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.runTasksInline();
    }

    @Test
    public void searchListsGroupedResultsAndOpensTheTappedFood() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        // The home screen's search item is handled (onSearchRequested).
        assertTrue(shadowOf(home).clickMenuItem(R.id.search));

        // The controller is kept so that the later newIntent call reaches this same activity
        // instead of starting a new one.
        ActivityController<SearchActivity> controller =
                Robolectric.buildActivity(SearchActivity.class, search("raw")).setup();
        AppTestSupport.settle();
        SearchActivity activity = controller.get();
        assertEquals("Results for \"raw\"", text(activity, R.id.status_text_view));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        BaseExpandableListAdapter results = (BaseExpandableListAdapter) list.getExpandableListAdapter();
        // Groups in name order, each with the long descriptions of its foods.
        assertEquals("Dairy and Egg Products[Egg, whole, raw, fresh] Fruits and Fruit Juices[Apples, "
                + "raw, with skin (Includes foods for USDA's Food Distribution Program), Bananas, raw] "
                + "Poultry Products[Chicken, broilers or fryers, breast, meat only, raw] Vegetables and "
                + "Vegetable Products[Broccoli, raw, Carrots, raw, Spinach, raw] ", listed(results, list));

        // Tap "Chicken … raw" (05062) in the expanded Poultry group.
        list.expandGroup(2);
        AppTestSupport.settle();
        // Group index 2 is Poultry Products, third in name order after Dairy and Fruits, and its
        // child 0 is the only chicken row. The view is built straight from the adapter because
        // performItemClick needs a view, a position and an id.
        View child = results.getChildView(2, 0, true, null, list);
        // performItemClick takes a flat position, which counts every group header and every child
        // of an expanded group above the row, so the packed group/child position is converted
        // first.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        assertTrue(list.performItemClick(child, flat, results.getChildId(2, 0)));
        AppTestSupport.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof FoodViewPagerFragment);
        assertEquals("Chicken, broilers or fryers, breast, meat only, raw",
                text(activity, R.id.foodDescription));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Three pages: the two household weights of 05062 and then the 100 g reference page, the
        // same order NutrientPagerAdapterTest checks.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 breast, bone and skin removed", pager.getAdapter().getPageTitle(0).toString());
        // WEIGHT: 0.5 breast = 118 g, so one breast is 236 g. Per 100 g: 120 kcal, fat 2.62 g,
        // sodium 45 mg, carbohydrate 0. 236 g: 283.2 -> 283 kcal; fat 6.18 g -> 6g, 6.18/65 = 9.5%
        // -> 10%; sodium 106.2 -> 106mg.
        assertEquals("283 kcal, 236 g, fat 6g 10%, sodium 106mg, carbs 0g 0%",
                BrowseFoodTest.facts(BrowseFoodTest.page(pager, 0)));

        // A second search (singleTop: onNewIntent) that matches nothing.
        controller.newIntent(search("pizza"));
        AppTestSupport.settle();
        assertEquals("No results for \"pizza\"", text(activity, R.id.status_text_view));
        // Looked up again after the new intent, so the assertions read whatever view the id now
        // resolves to rather than the earlier reference.
        list = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
        assertEquals(View.GONE, list.getVisibility());
        // An empty adapter behind a GONE list is the no-match state; the status text alone carries
        // the message.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());

        // Up goes to the home screen.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // getParentActivityIntent resolves the parent activity declared for SearchActivity, which
        // is the target Up navigation follows.
        assertEquals(MainActivity.class.getName(),
                NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    private static Intent search(String query) {
        // Puts the query under SearchManager.QUERY, the extra that a search intent carries, both
        // for the first start and for the later newIntent call.
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    private static String text(SearchActivity activity, int id) {
        // Casts to TextView, so the id must name a text view or a ClassCastException fails the
        // test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows as the adapter draws them: "group[child, child] …". */
    private static String listed(BaseExpandableListAdapter results, ExpandableListView list) {
        // Each group and child view is cast to TextView, so the adapter's row views must be text
        // views. For the Poultry group the output is "Poultry Products[Chicken, broilers or
        // fryers, breast, meat only, raw] ", and every group, the last included, ends in a space.
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < results.getGroupCount(); g++) {
            sb.append(((TextView) results.getGroupView(g, false, null, list)).getText()).append('[');
            for (int c = 0; c < results.getChildrenCount(g); c++) {
                sb.append(c > 0 ? ", " : "")
                        .append(((TextView) results.getChildView(g, c, false, null, list)).getText());
            }
            sb.append("] ");
        }
        return sb.toString();
    }
}
