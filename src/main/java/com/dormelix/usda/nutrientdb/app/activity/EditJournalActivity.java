/*
 * Lets the user pick groups of tracked food, passed in the intent, and delete them. The DATA_MAP
 * extra is copied into a key-sorted TreeMap and handed to an EditTrackedIntakeFragment. The
 * overflow popup switches that fragment's edit mode. deleteSelectedItems gathers the records under
 * the selected keys, blocks the screen with a non-cancelable dialog and runs DeleteTrackedTask.
 * Its callback, onDeleteComplete, closes the dialog and navigates up on success. progressDialog is
 * non-null only while a delete is running.
 */
package com.dormelix.usda.nutrientdb.app.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.dormelix.NonCancelableDialog;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;
import com.dormelix.usda.nutrientdb.app.fragment.EditTrackedIntakeFragment;
import com.dormelix.usda.nutrientdb.app.task.DeleteTrackedTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EditJournalActivity extends AbstractActionBarActivity implements DeleteTrackedTask.OnPostExecute {
   /**
    * The tag is the class name plus a suffix; it finds the same fragment again after recreation.
    */
   private static final String fragmentTag = new StringBuilder(EditJournalActivity.class.getName())
         .append("EditTracked").toString();
   private NonCancelableDialog progressDialog = null;
   /**
    * Each key is a group the fragment can report as selected; its list holds the records deleted
    * together for that key.
    */
   private TreeMap<String, List<TrackedFoodData>> dataMap;
   EditTrackedIntakeFragment intakeFragment;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      getDrawerToggle().setDrawerIndicatorEnabled(false);
      getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, getDrawerList());

      // Extract data set from getIntent(), on every start, recreation included
      @SuppressWarnings("unchecked")
      Map<String, List<TrackedFoodData>> data = 
      (Map<String, List<TrackedFoodData>>) getIntent().getSerializableExtra("DATA_MAP");
      // Copying into a TreeMap orders the groups by key; a null extra would make this constructor
      // throw.
      dataMap = new TreeMap<String, List<TrackedFoodData>>(data);

      // Only a fresh start adds the fragment. After recreation it is taken back by its tag
      // instead of being added again.
      if (savedInstanceState == null) {
         intakeFragment = EditTrackedIntakeFragment.newInstance(dataMap);
         getSupportFragmentManager().beginTransaction().add(
               R.id.content_frame, 
               intakeFragment,
               fragmentTag).commit();
      } 
      else {
         // On recreation the fragment is looked up by tag rather than rebuilt, so its selection
         // state survives.
         intakeFragment = (EditTrackedIntakeFragment)
               getSupportFragmentManager().findFragmentByTag(fragmentTag);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();

      // If a delete is still running when the activity returns, the dialog is shown again so the
      // screen stays blocked.
      if (progressDialog != null) {
         progressDialog.show();
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.edit, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      boolean handled = true;
      // While the action bar is hidden every item goes to the superclass, so the popup only opens
      // when the bar is visible.
      if (!getSupportActionBar().isShowing()) {
         handled = super.onOptionsItemSelected(item);
      } 
      else {
         switch (item.getItemId()) {
            case R.id.overflow: {
               // The popup is anchored to the overflow item's own view in the action bar.
               View viewToAnchorTo = findViewById(R.id.overflow);

               PopupMenu popup = new PopupMenu(this, viewToAnchorTo);
               popup.inflate(R.menu.selection_popup);
               popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                  @Override
                  public boolean onMenuItemClick(MenuItem item) {
                     boolean handled = true;

                     // select_all turns edit mode on and deselect_all turns it off; any other item
                     // is reported unhandled.
                     switch (item.getItemId()) {
                        case R.id.select_all:
                           intakeFragment.setEditMode(true);
                           break;
                        case R.id.deselect_all:
                           intakeFragment.setEditMode(false);
                           break;
                        default:
                           handled = false;
                           break;
                     }
                     return handled;
                  }
               });
               popup.show();
               break;
            }
            default: {
               handled = super.onOptionsItemSelected(item);
               break;
            }
         }	
      }

      return handled;
   }

   public void deleteSelectedItems() {
      // Extract the keys of the items marked for deletion
      Set<String> keys = intakeFragment.getSelectedKeys();
      // An empty selection does nothing, and no message is shown.
      if (!keys.isEmpty()) {
         List<TrackedFoodData> items = new ArrayList<TrackedFoodData>();
         for (String key : keys) {
            List<TrackedFoodData> list = dataMap.get(key);
            items.addAll(list);
         }

         // With keys {a, b} holding 2 and 3 records, items has 5 and all of them are deleted. If
         // every selected list is empty, the toast asks for a selection instead.
         if (!items.isEmpty()) {
            // Display a progress dialog to block until DeleteTrackedTask has finished
            progressDialog = new NonCancelableDialog(this);
            progressDialog.setTitle(getString(R.string.deleting_items));
            progressDialog.show();
            // Passing a zero-length array makes toArray allocate one of the right size.
            new DeleteTrackedTask(this).execute(items.toArray(new TrackedFoodData[0]));
         }
         else {
            Toast.makeText(this, R.string.please_select_delete_items, Toast.LENGTH_SHORT).show();
         }
      }		
   }

   /**
    * Dismiss the progress dialog and navigate up if the delete did not fail
    */
   @Override
   public void onDeleteComplete(boolean failed) {
      // This relies on deleteSelectedItems having set the dialog. Clearing the field stops
      // onResume from showing it again.
      progressDialog.dismiss();
      progressDialog = null;

      if (!failed) {
         // On failure the user stays on this screen with the data still shown.
         Utils.navigateUp(EditJournalActivity.this);
      }
   }
}
