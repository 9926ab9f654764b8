/*
 * Shows food descriptions in a spinner: the closed spinner shows each food's short description and
 * the drop-down list shows its long description, both in the spinner_item layout. Items are added
 * through the inherited ArrayAdapter methods. Each view method reuses convertView when one is
 * passed in and inflates a new row only when none exists.
 */
package com.dormelix.usda.nutrientdb.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.IFoodDescription;
import com.dormelix.usda.nutrientdb.app.activity.R;

/**
 * Adapter which holds {@link IFoodDescription}.
 */
public class FoodAdapter extends ArrayAdapter<IFoodDescription> {

	private final LayoutInflater inflater;

	public FoodAdapter(Context context) {
		// Both resource ids are -1 because getView and getDropDownView inflate and fill their own
		// rows instead of using the superclass's layout.
		super(context, -1, -1);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position at or past getCount() returns convertView untouched.
		if (position < getCount()) {
			View result = convertView;
			if (result == null) {
				result = inflater.inflate(R.layout.spinner_item, parent, false);
			}
			final IFoodDescription currentItem = getItem(position);
			((TextView) result.findViewById(R.id.spinnerText)).setText(currentItem.getShortDesc());
			return result;
		} else {
			return convertView;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.BaseAdapter#getDropDownView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position < getCount()) {
			View result = convertView;
			if (result == null) {
				result = inflater.inflate(R.layout.spinner_item, parent, false);
			}
			final IFoodDescription currentItem = getItem(position);
			((TextView) result.findViewById(R.id.spinnerText)).setText(currentItem.getLongDesc());
			return result;
		} else {
			return convertView;
		}
	}
}
