package com.dormelix.usda.nutrientdb.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;

import com.dormelix.usda.nutrientdb.app.fragment.MainFragment;
import com.dormelix.utils.ActivityUtils;

/**
 * Home screen. It fills the drawer from drawer_menu_items and shows MainFragment, and unlike the
 * other activities here it leaves the drawer unlocked.
 */
public class MainActivity extends AbstractActionBarActivity {
   static final String TAG = MainActivity.class.getSimpleName();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Set list adapter for navigation drawer
      ArrayAdapter<CharSequence> adapter = ArrayAdapter.
            createFromResource(this, 
                  R.array.drawer_menu_items, 
                  R.layout.drawer_list_item);
      getDrawerList().setAdapter(adapter);

      // Ensure that the navigation drawer closes after an item is clicked
      getDrawerList().setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position,
               long id) {
            String itemText = (String)parent.getItemAtPosition(position);

            // Items are matched by their displayed text against R.string.journal, so that drawer
            // label and the string must stay identical. Any other item only closes the drawer.
            if (itemText.equals(Utils.getString(getResources(), R.string.journal))) {
               // Launch the daily journal activity
               ActivityUtils.launchActivity(MainActivity.this, DailyJournalActivity.class);
               Log.d(TAG, "Daily journal selected");
               getDrawerToggle().setDrawerIndicatorEnabled(false);
            }

            getDrawerLayout().closeDrawer(getDrawerList());
         }
      });

      // Instantiate the fragment showing the home screen
      final FragmentManager fm = getSupportFragmentManager();
      // The fragment is only added while nothing is registered under "HOME", so recreation keeps
      // the restored fragment.
      if (fm.findFragmentByTag("HOME") == null) {
         final FragmentTransaction ft = fm.beginTransaction();
         ft.add(R.id.content_frame, 
               new MainFragment(),
               "HOME");
         ft.commit();
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      super.onCreateOptionsMenu(menu);
      getMenuInflater().inflate(R.menu.main, menu);
      return true;
   }

   @Override
   protected void onResume() {
      super.onResume();

      // This runs on every resume, after the drawer's Journal item has passed false to the same
      // call.
      getDrawerToggle().setDrawerIndicatorEnabled(true);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (getDrawerToggle().onOptionsItemSelected(item)) {
         return true;
      }

      if (item.getItemId() == R.id.search) {
         return onSearchRequested();
      }

      return super.onOptionsItemSelected(item);
   }
}
