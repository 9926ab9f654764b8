/*
 * Keeps an EditTrackedFoodAdapter's set of selected dates in step with checkbox toggles, reading
 * each date from the checkbox tag, and opens or finishes the contextual action mode as that set
 * fills or empties.
 */
package com.dormelix.usda.nutrientdb.app.adapters;

import android.widget.CompoundButton;

class DateCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final EditTrackedFoodAdapter adapter;

	DateCheckedChangeListener(EditTrackedFoodAdapter adapter) {
		this.adapter = adapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#
	 * onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final String selectedDate = (String) buttonView.getTag();
		if (isChecked) {
			adapter.selectedDates.add(selectedDate);
		} else {
			adapter.selectedDates.remove(selectedDate);
		}
		// Only one mode is started at a time; finishing it runs onDestroyActionMode, which nulls
		// actionMode and clears the selection.
		if (!adapter.selectedDates.isEmpty() && adapter.actionMode == null) {
			adapter.actionMode = adapter.activity
					.startActionMode(new SelectionActionModeCallback(this));
		} else if (adapter.selectedDates.isEmpty()
				&& adapter.actionMode != null) {
			adapter.actionMode.finish();
		}
	}
}
