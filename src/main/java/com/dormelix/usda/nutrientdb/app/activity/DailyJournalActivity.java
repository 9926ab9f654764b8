package com.dormelix.usda.nutrientdb.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.dormelix.usda.nutrientdb.app.fragment.TrackedFoodListFragment;

/**
 * Shows the tracked food list. The drawer stays locked closed on this screen.
 */
public class DailyJournalActivity extends AbstractActionBarActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      getDrawerToggle().a(false);
      getDrawerLayout().a(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, getDrawerList());

      final FragmentManager fm = f();
      // The fragment is only added while nothing is registered under "DAILY_JOURNAL", so a
      // recreated activity keeps the restored fragment instead of stacking a second one.
      if (fm.a("DAILY_JOURNAL") == null) {
         final FragmentTransaction ft = fm.a();
         ft.a(R.id.content_frame, 
               new TrackedFoodListFragment(),
               "DAILY_JOURNAL");
         ft.a();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The drawer toggle gets the item first. Search then starts platform search, and anything
      // else goes to the superclass.
      if (getDrawerToggle().a(item)) {
         return true;
      }
      
      if (item.getItemId() == R.id.search) {
         return onSearchRequested();
      }

      return super.onOptionsItemSelected(item);
   }
}
