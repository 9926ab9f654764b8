/*
 * Runs the contextual action mode for date selection on the edit-journal screen, reaching the
 * adapter through the DateCheckedChangeListener that started it. Creating the mode inflates the
 * contextual menu and hides the activity's action bar; destroying it shows the bar again, clears
 * the selection and redraws the rows. Delete calls the activity's deleteSelectedItems, and
 * overflow opens a popup whose select and deselect choices go to SelectionPopupMenuListener.
 */
package com.dormelix.usda.nutrientdb.app.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dormelix.usda.nutrientdb.app.activity.R;

class SelectionActionModeCallback implements ActionMode.Callback {
	final DateCheckedChangeListener listener;

	SelectionActionModeCallback(DateCheckedChangeListener listener) {
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.ActionMode.Callback#onPrepareActionMode(android.view.ActionMode
	 * , android.view.Menu)
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.ActionMode.Callback#onDestroyActionMode(android.view.ActionMode
	 * )
	 */
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Nulling actionMode lets the next checked box start a fresh mode; clearing the set and
		// notifying unchecks every visible row.
		listener.adapter.actionMode = null;
		listener.adapter.activity.getSupportActionBar().show();
		listener.adapter.selectedDates.clear();
		listener.adapter.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.ActionMode.Callback#onCreateActionMode(android.view.ActionMode
	 * , android.view.Menu)
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.contextual_edit, menu);
		// Paired with the getSupportActionBar().show() call in onDestroyActionMode.
		listener.adapter.activity.getSupportActionBar().hide();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.ActionMode.Callback#onActionItemClicked(android.view.ActionMode
	 * , android.view.MenuItem)
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.context_delete:
			listener.adapter.activity.deleteSelectedItems();
			break;
		case R.id.context_overflow:
			// The popup is anchored to the overflow item's own view. Its clicks go to
			// SelectionPopupMenuListener.
			final View view = listener.adapter.activity
					.findViewById(R.id.context_overflow);
			final PopupMenu menu = new PopupMenu(
					listener.adapter.activity, view);
			menu.inflate(R.menu.selection_popup);
			menu.setOnMenuItemClickListener(new SelectionPopupMenuListener(this));
			menu.show();
			break;
		default:
			// Returning false reports the item as not handled.
			result = false;
			break;
		}
		return result;
	}
}
