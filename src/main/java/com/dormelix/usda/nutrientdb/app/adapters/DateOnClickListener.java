package com.dormelix.usda.nutrientdb.app.adapters;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.fragment.DailyJournalFragment;

/**
 * An {@link android.view.View.OnClickListener} which replaces the current
 * fragment with a {@link DailyJournalFragment} showing the foods tracked
 * on the clicked date.
 */
final class DateOnClickListener implements
		View.OnClickListener {
	/**
	 * The map is read on each click, so the lookup sees the adapter's data at that moment.
	 */
	final DailyJournalRecyclerViewAdapter adapter;

	DateOnClickListener(DailyJournalRecyclerViewAdapter adapter) {
		this.adapter = adapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		final TextView text = (TextView) view;
		// The cast fails unless the view's context is an AppCompatActivity.
		final FragmentTransaction transaction = ((AppCompatActivity) view
				.getContext()).getSupportFragmentManager().beginTransaction();
		// This text is the map key set in bindViewHolder. A text that is not a key passes null
		// foods to the fragment.
		final String dateString = text.getText().toString();
		// Whatever occupies content_frame is replaced by a fragment for the clicked date.
		transaction.replace(R.id.content_frame,
						DailyJournalFragment.newInstance(dateString,
								adapter.foodsByDate.get(dateString)))
				.addToBackStack(null).commit();
	}

}
