package com.dormelix.usda.nutrientdb.app.adapters;

import android.support.v7.widget.eo;
import android.widget.TextView;

/**
 * A {@link eo} responsible for displaying a given
 * date's worth of food.
 */
public class DailyJournalRecyclerViewAdapter$ViewHolder extends eo {
	/**
	 * This is the item's root view. The adapter stores the date as its text and that date's foods
	 * as its tag.
	 */
	final TextView dateText;

	/**
	 * @param dateText the actual {@link TextView} that will be clicked on.
	 */
	public DailyJournalRecyclerViewAdapter$ViewHolder(TextView dateText) {
		super(dateText);
		this.dateText = dateText;
	}
}
