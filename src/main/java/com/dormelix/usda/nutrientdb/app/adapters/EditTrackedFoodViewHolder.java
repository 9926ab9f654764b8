/*
 * Holds a row's date label and checkbox, stored in the row's tag.
 */
package com.dormelix.usda.nutrientdb.app.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

class EditTrackedFoodViewHolder {
	TextView dateText;
	CheckBox checkBox;
}
