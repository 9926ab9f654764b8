/*
 * Handles the overflow popup's select-all and deselect-all choices by calling selectAll on the
 * adapter, reached through the callback and then its listener.
 */
package com.dormelix.usda.nutrientdb.app.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.dormelix.usda.nutrientdb.app.activity.R;

class SelectionPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
	final SelectionActionModeCallback callback;

	SelectionPopupMenuListener(
			SelectionActionModeCallback callback) {
		this.callback = callback;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v7.widget.PopupMenu.OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.select_all:
			callback.listener.adapter.selectAll(true);
			break;
		case R.id.deselect_all:
			callback.listener.adapter.selectAll(false);
			break;
		default:
			// Any other item reports false, meaning it was not handled here.
			result = false;
			break;
		}
		return result;
	}
}
