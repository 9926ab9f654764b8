/*
 * Shows food groups by name in a spinner, using the spinner_item layout and the same name text for
 * both the closed view and the drop-down list. Items live in the inherited ArrayAdapter storage.
 * Each view method reuses convertView when one is passed in and inflates a new row otherwise.
 */
package com.dormelix.usda.nutrientdb.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.IFoodGroup;
import com.dormelix.usda.nutrientdb.app.activity.R;

/**
 * Adapter which holds {@link IFoodGroup}.
 */
public class FoodGroupAdapter extends ArrayAdapter<IFoodGroup> {


	private final LayoutInflater inflater;
	
	public FoodGroupAdapter(Context context) {
		// The -1 ids never pick a layout here, since getView and getDropDownView inflate
		// spinner_item themselves.
		super(context, -1, -1);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < getCount()) {
			View result = convertView;
			if (result == null) {
				result = inflater.inflate(R.layout.spinner_item,
						parent, false);
			}
			final IFoodGroup currentItem = getItem(position);
			((TextView) result.findViewById(R.id.spinnerText)).setText(currentItem.getName());
			return result;
		} else {
			return convertView;
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Unlike FoodAdapter, a drop-down row shows the same name as the closed view.
		if (position < getCount()) {
			View result = convertView;
			if (result == null) {
				result = inflater.inflate(R.layout.spinner_item,
						parent, false);
			}
			final IFoodGroup currentItem = getItem(position);
			((TextView) result.findViewById(R.id.spinnerText)).setText(currentItem.getName());
			return result;
		} else {
			return convertView;
		}
	}
}
