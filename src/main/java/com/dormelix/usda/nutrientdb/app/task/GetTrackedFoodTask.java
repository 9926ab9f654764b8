/*
 * Loads every tracked food intake off the UI thread and groups the entries by day.
 * loadTrackedFoods reads all intake rows newest first and formats each entry's date with the
 * dialog fragment's shared date format. Each entry is appended to the list stored under that text
 * key, and notifyLoaded then hands the map to the listener.
 */
package com.dormelix.usda.nutrientdb.app.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.dormelix.OnPostExecuteListener;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;
import com.dormelix.usda.nutrientdb.app.fragment.TrackIntakeDialogFragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetTrackedFoodTask extends
		AsyncTask<Void, Void, Map<String, List<TrackedFoodData>>> {
	private static final String logTag = GetTrackedFoodTask.class
			.getSimpleName();
	private final DatabaseHelper dbHelper;
	private final OnPostExecuteListener<Map<String, List<TrackedFoodData>>> listener;

	/**
	 * Constructs a new task to load the tracked food grouped by day
	 * 
	 * @param context
	 * @param listener
	 */
	public GetTrackedFoodTask(Context context,
			OnPostExecuteListener<Map<String, List<TrackedFoodData>>> listener) {
		super();
		this.dbHelper = new DatabaseHelper(context);
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Map<String, List<TrackedFoodData>> doInBackground(Void... params) {
		return loadTrackedFoods(params);
	}

	protected Map<String, List<TrackedFoodData>> loadTrackedFoods(
			Void... params) {
		Map<String, List<TrackedFoodData>> result = Collections.emptyMap();
		DateFormat dateFormat = TrackIntakeDialogFragment.dateFormat;
		SQLiteDatabase db = null;
		Cursor c = null;
		
		try {
			db = dbHelper.getReadableDatabase();
			// Descending Date order means each day's list holds its entries newest first.
			c = db.query("FoodIntakeTable", null, null, null, null, null,
					"Date" + " DESC", null);
			// The TreeMap orders days by their formatted text, which matches calendar order only
			// if the format sorts that way.
			result = new TreeMap<String, List<TrackedFoodData>>();
			while (c.moveToNext()) {
				TrackedFoodData food = new TrackedFoodData(db, c);
				// Entries whose dates format to the same string share one list, for example two
				// meals on one day when the format omits the time.
				String key = dateFormat.format(food.getDate());
				List<TrackedFoodData> day = result.get(key);
				if (day == null) {
					day = new ArrayList<TrackedFoodData>();
					result.put(key, day);
				}
				day.add(food);
			}
		} catch (Exception error) {
			Log.e(logTag, "Unable to process tracked food");
			// Any failure yields null rather than an empty map, so the listener must handle null;
			// with no rows the map is simply empty.
			result = null;
		} finally {
			DatabaseHelper.closeDatabase(db);
			DatabaseHelper.closeCursor(c);
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Map<String, List<TrackedFoodData>> result) {
		notifyLoaded(result);
	}

	protected void notifyLoaded(Map<String, List<TrackedFoodData>> result) {
		super.onPostExecute(result);
		// The listener is called without a null check, so one must always be supplied.
		listener.onPostExecute(result);
	}

}
