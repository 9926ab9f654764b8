package com.dormelix.usda.nutrientdb.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * RecyclerView adapter to display journal dates.
 */
public class DailyJournalRecyclerViewAdapter extends RecyclerView.Adapter {

	/**
	 * Keys are date strings ordered by TrackedFoodDataComparator, newest first. Two keys that
	 * parse to the same date count as one entry, and the later put replaces the earlier list.
	 */
	final Map<String, List<TrackedFoodData>> foodsByDate = new TreeMap<String, List<TrackedFoodData>>(
			new TrackedFoodDataComparator());

	/**
	 * Creates a new instance with no {@link TrackedFoodData}.
	 */
	public DailyJournalRecyclerViewAdapter() {
		// A null map leaves the adapter empty.
		this(null);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param foodsByDate the {@link Map} of {@link List}s of 
	 * {@link TrackedFoodData}s to display, aggregated by their dates.
	 */
	public DailyJournalRecyclerViewAdapter(Map<String, List<TrackedFoodData>> foodsByDate) {
		if (foodsByDate != null) {
			this.foodsByDate.putAll(foodsByDate);
		}
	}

	/**
	 * Clears all of the previous data and sets up new values.
	 * 
	 * @param foodsByDate the {@link Map} of {@link List}s of 
	 * {@link TrackedFoodData}s to display, aggregated by their dates.
	 */
	public void setData(Map<String, List<TrackedFoodData>> foodsByDate) {
		clearData();
		// This replaces the data rather than merging it. The List values are the caller's own
		// instances.
		this.foodsByDate.putAll(foodsByDate);
	}
	
	/**
	 * Clears all of the previous data.
	 */
	public void clearData() {
		this.foodsByDate.clear();
	}
	
	/* (non-Javadoc)
	 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
	 */
	@Override
	public int getItemCount() {
		// One item per date key.
		return this.foodsByDate.keySet().size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createDateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindViewHolder((DailyJournalViewHolder) viewHolder, position);
	}

	/**
	 * Sets the {@link DailyJournalViewHolder}'s field
	 * values to ones from the given position in {@code foodsByDate}.
	 */
	public void bindViewHolder(DailyJournalViewHolder viewHolder, int position) {
		// A position is the index of a key in comparator order. The key list is rebuilt on every
		// bind, so each bind costs time proportional to the number of dates.
		final String date = new ArrayList<String>(this.foodsByDate.keySet())
				.get(position);
		// The shown text must stay the exact map key, because the click listener looks up the
		// foods by this text.
		viewHolder.dateText.setText(date);
		final List<TrackedFoodData> incidentFoods = 
				this.foodsByDate.get(date);
		// The tag keeps that date's foods with the view.
		viewHolder.dateText.setTag(incidentFoods);
	}

	/**
	 * Creates a new {@link TextView}.
	 */
	public DailyJournalViewHolder createDateViewHolder(
			ViewGroup parent, int viewType) {
		// The layout root must be a TextView, since it is cast and used as the whole item view.
		final TextView dateText = (TextView) LayoutInflater.from(
				parent.getContext()).inflate(R.layout.group_text_view, parent,
				false);
		// One listener per created view. It reads the date from the view text at click time, so a
		// rebound view needs no new listener.
		dateText.setOnClickListener(new DateOnClickListener(this));
		return new DailyJournalViewHolder(dateText);
	}

	/**
	 * Returns a (mutable) copy of the underlying {@link Map} instance.
	 * @return a non-null {@link Map} instance.
	 */
	public TreeMap<String, List<TrackedFoodData>> getDataCopy() {
		// Only the map is new; the List values are the same instances held here.
		return new TreeMap<String, List<TrackedFoodData>>(
				this.foodsByDate);
	}
}
