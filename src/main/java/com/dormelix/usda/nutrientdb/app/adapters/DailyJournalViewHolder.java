package com.dormelix.usda.nutrientdb.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

/**
 * A {@link RecyclerView.ViewHolder} responsible for displaying a given
 * date's worth of food.
 */
public class DailyJournalViewHolder extends RecyclerView.ViewHolder {
	/**
	 * This is the item's root view. The adapter stores the date as its text and that date's foods
	 * as its tag.
	 */
	final TextView dateText;

	/**
	 * @param dateText the actual {@link TextView} that will be clicked on.
	 */
	public DailyJournalViewHolder(TextView dateText) {
		super(dateText);
		this.dateText = dateText;
	}
}
