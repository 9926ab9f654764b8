/*
 * Shows the daily journal screen. The drawer is locked closed with its indicator hidden, and a
 * TrackedFoodListFragment fills content_frame under the tag DAILY_JOURNAL.
 */
package com.dormelix.usda.nutrientdb.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.dormelix.usda.nutrientdb.app.fragment.TrackedFoodListFragment;

public class DailyJournalActivity extends AbstractActionBarActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      getDrawerToggle().setDrawerIndicatorEnabled(false);
      getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, getDrawerList());

      final FragmentManager fm = getSupportFragmentManager();
      // After recreation the fragment manager has already restored the tagged fragment, so this
      // lookup keeps a second copy from being added.
      if (fm.findFragmentByTag("DAILY_JOURNAL") == null) {
         final FragmentTransaction ft = fm.beginTransaction();
         ft.add(R.id.content_frame, 
               new TrackedFoodListFragment(),
               "DAILY_JOURNAL");
         ft.commit();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The toggle gets the first chance at the item; only if it declines are search and the
      // superclass tried.
      if (getDrawerToggle().onOptionsItemSelected(item)) {
         return true;
      }
      
      if (item.getItemId() == R.id.search) {
         // The search item opens the platform search, and its result is returned as the handled
         // flag.
         return onSearchRequested();
      }

      return super.onOptionsItemSelected(item);
   }
}
