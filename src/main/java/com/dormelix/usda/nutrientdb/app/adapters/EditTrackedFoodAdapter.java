/*
 * Lists journal dates as rows, each a date label with a checkbox, and tracks which dates are
 * checked for bulk editing. Rows are reused through a view holder kept in the row's tag. Each bind
 * sets the checkbox from selectedDates and attaches a DateCheckedChangeListener, which updates
 * that set and drives the action mode. selectAll and the action-mode callbacks change
 * selectedDates directly, then call notifyDataSetChanged so visible rows redraw.
 */
package com.dormelix.usda.nutrientdb.app.adapters;

import android.content.Context;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.app.activity.EditJournalActivity;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter representing the dates of tracked food data.
 */
public class EditTrackedFoodAdapter extends BaseAdapter {
	private final LayoutInflater inflater;

	/**
	 * The keys of the {@code foodsByDate} map.
	 */
	private final List<String> dateKeys;

	private final Map<String, List<TrackedFoodData>> foodsByDate;

	final EditJournalActivity activity;

	/**
	 * Shared with DateCheckedChangeListener and the action-mode classes; being a HashSet, it holds
	 * each date at most once.
	 */
	final Set<String> selectedDates = new HashSet<String>();

	/**
	 * Non-null only while a contextual action mode is showing;
	 * SelectionActionModeCallback.onDestroyActionMode sets it back to null.
	 */
	ActionMode actionMode;

	public EditTrackedFoodAdapter(EditJournalActivity activity,
			Map<String, List<TrackedFoodData>> foodsByDate) {
		this.foodsByDate = foodsByDate;
		// Positions follow the map's key order as copied here; later changes to the map do not
		// change dateKeys.
		this.dateKeys = new ArrayList<String>(this.foodsByDate.keySet());
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return dateKeys.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return dateKeys.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position < getCount()) {
			final String currentDate = dateKeys.get(position);
			EditTrackedFoodViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.edit_tracked_food,
						parent, false);
				viewHolder = new EditTrackedFoodViewHolder();
				viewHolder.dateText = (TextView) convertView
						.findViewById(R.id.tracked_food_date);
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.check_box);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (EditTrackedFoodViewHolder) convertView
						.getTag();
			}
			viewHolder.dateText.setText(currentDate);
			viewHolder.checkBox.setTag(currentDate);
			// A recycled row may still show the previous date's check, so the state is read from
			// selectedDates on every bind.
			viewHolder.checkBox.setChecked(selectedDates.contains(currentDate));
			viewHolder.checkBox
					.setOnCheckedChangeListener(new DateCheckedChangeListener(this));
		}
		return convertView;
	}

	public void selectAll(boolean selectAll) {
		if (selectAll) {
			// Selecting adds every date; deselecting empties the set. The notify makes getView
			// re-read selectedDates for each visible row.
			selectedDates.addAll(dateKeys);
		} else {
			selectedDates.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live set, not a copy, so callers see and can change the current selection.
	 */
	public Set<String> getSelectedDates() {
		return selectedDates;
	}
}
