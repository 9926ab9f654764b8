/*
 * Starts MainActivity under Robolectric and checks the pieces of the home screen in one pass: the
 * toolbar serving as action bar with the app name, the navigation drawer, the ad view, and the
 * home fragment with its nested spinner fragment and pager. runTasksInline() is called in setUp,
 * before the activity is built, and settle() follows the build before any view is read.
 */
package com.dormelix.usda.nutrientdb.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Spinner;

import com.dormelix.usda.nutrientdb.app.AppTestSupport;
import com.dormelix.usda.nutrientdb.app.fragment.MainFragment;
import com.dormelix.usda.nutrientdb.app.fragment.SpinnerFragment;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: MainActivity starts to its home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.runTasksInline();
    }

    @Test
    public void startsToHomeScreen() {
        // setup() takes the activity through create, start and resume, so fragments are attached
        // and their views inflated before the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals("Journal", drawer.getAdapter().getItem(0).toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(home instanceof MainFragment);
        // The spinner fragment is a child of MainFragment, so only the home fragment's child
        // manager finds it, not the activity's manager.
        Fragment spinners = home.getChildFragmentManager().findFragmentById(R.id.spinner_fragment);
        assertTrue(spinners instanceof SpinnerFragment);
        Spinner groups = (Spinner) activity.findViewById(R.id.foodGroupSpinner);
        assertTrue(groups.getAdapter().getCount() > 0);
        // The activity-wide lookup returns the first view with the pager id, so assertSame proves
        // it is the one inside the home fragment and not another view sharing the id.
        assertSame(home.getView().findViewById(R.id.pager), activity.findViewById(R.id.pager));
    }
}
