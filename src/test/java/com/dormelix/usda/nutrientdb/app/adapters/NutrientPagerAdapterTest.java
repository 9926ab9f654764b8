/*
 * Checks that NutrientPagerAdapter builds one page per household weight of its current food,
 * followed by the 100 g reference page. The activity is built to supply a fragment manager and a
 * created database. Both foods are read through GetAbbrNutrientTask before the database is closed,
 * and each setSource call then replaces the page set.
 */
package com.dormelix.usda.nutrientdb.app.adapters;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.dormelix.usda.nutrientdb.app.AppTestSupport;
import com.dormelix.usda.nutrientdb.app.activity.MainActivity;
import com.dormelix.usda.nutrientdb.app.data.AbbrDataAdapter;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.app.task.GetAbbrNutrientTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One nutrition page per household weight, then the 100 g reference. */
@RunWith(RobolectricTestRunner.class)
public class NutrientPagerAdapterTest {

    @Test
    public void pagesFollowTheFoodsWeightsThenTheReference() {
        AppTestSupport.runTasksInline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        AbbrDataAdapter chicken = GetAbbrNutrientTask.findAbbrFoodById(db, 5062);
        AbbrDataAdapter spinach = GetAbbrNutrientTask.findAbbrFoodById(db, 11457);
        DatabaseHelper.closeDatabase(db);

        // With no source set yet, the adapter already holds the reference page and nothing else.
        NutrientPagerAdapter pages = new NutrientPagerAdapter(activity.getSupportFragmentManager());
        assertEquals("[100 g]", titles(pages));
        // 05062 has two weights (sequence 1, 2).
        pages.setSource(chicken, 9.02f);
        assertEquals("[1 breast, bone and skin removed, 1 oz, 100 g]", titles(pages));
        // 11457 has no weights: only the reference page is left.
        pages.setSource(spinach, 8.37f);
        assertEquals("[100 g]", titles(pages));
    }

    /**
     * Formats the titles like List.toString, for example "[1 oz, 100 g]".
     */
    private static String titles(NutrientPagerAdapter pages) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < pages.getCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(pages.getPageTitle(i));
        }
        return sb.append(']').toString();
    }
}
