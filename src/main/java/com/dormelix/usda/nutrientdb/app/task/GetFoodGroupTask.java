package com.dormelix.usda.nutrientdb.app.task;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.dormelix.usda.nutrientdb.IFoodGroup;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.app.data.FoodGroupDataAdapter;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Loads the food groups from the database and caches them.
 */
public class GetFoodGroupTask extends
		AsyncTask<Object, String, Set<IFoodGroup>> {
	private static final String logTag = GetFoodGroupTask.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance and outlives a single task. It is keyed by group
	 * code, and a TreeMap keeps the codes ascending.
	 */
	private static Map<Integer, IFoodGroup> foodGroupCache;
	private final OnPostExecuteListener listener;

	public static interface OnPostExecuteListener {
		public Context getContext();

		public void onProgress(String... messages);

		public void onFoodGroupsLoaded(Set<IFoodGroup> result);
	}

	/**
	 * Constructs a new Database Task to load a set of FoodGroups
	 * 
	 * @param listener
	 */
	public GetFoodGroupTask(OnPostExecuteListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Return the cached food groups
	 * @return cached FoodGroups
	 */
	public static Map<Integer, IFoodGroup> getFoodGroupCache() {
		return foodGroupCache;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Set<IFoodGroup> doInBackground(Object... params) {
		return loadFoodGroups(params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(String... messages) {
		notifyProgress(messages);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Set<IFoodGroup> result) {
		notifyLoaded(result);
	}

	/**
	 * Loads FoodGroups from the database
	 * 
	 * @param params
	 * @return set of FoodGroups
	 */
	protected Set<IFoodGroup> loadFoodGroups(Object... params) {

		// Queries only when the cache is null or empty. An empty table or a failed query leaves it
		// empty, so the next run queries again.
		if ((foodGroupCache == null) || (foodGroupCache.isEmpty())) {
			SQLiteDatabase db = null;
			Cursor c = null;

			try {
				DatabaseHelper helper = new DatabaseHelper(
						listener.getContext(), this);
				db = helper.getReadableDatabase();

				c = db.query("FoodGroup", null, null, null, null, null,
						"Description");
				c.moveToFirst();

				// The cache is replaced before rows are read. An SQLException partway through
				// leaves a partial cache, and later calls reuse it because it is non-empty.
				foodGroupCache = new TreeMap<Integer, IFoodGroup>();
				FoodGroupDataAdapter nodeHolder;
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					nodeHolder = new FoodGroupDataAdapter(c);
					// Rows with the same code overwrite earlier ones, so the last one read wins.
					foodGroupCache.put(nodeHolder.getCode(), nodeHolder);
				}

			} catch (SQLException error) {
				Log.e(logTag, "Database error", error);
			} finally {
				DatabaseHelper.closeDatabase(db);
				DatabaseHelper.closeCursor(c);
			}
		}

		// Returns a fresh TreeSet, so callers can change it without touching the cache. Order
		// follows IFoodGroup's own ordering, not the Description order of the query, and groups
		// that compare equal collapse into one.
		return (foodGroupCache != null) && !foodGroupCache.isEmpty()
				? new TreeSet<IFoodGroup>(foodGroupCache.values())
				: new TreeSet<IFoodGroup>();
	}

	/**
	 * Publish a progress message update
	 * 
	 * @param message
	 */
	public void publishMessage(String message) {
		// Public, so code outside the task can push messages; AsyncTask delivers them to
		// onProgressUpdate on the UI thread.
		super.publishProgress(message);
	}

	/**
	 * Pass any progress messages through to the registered OnPostExecuteListener
	 * 
	 * @param messages
	 */
	protected void notifyProgress(String... messages) {
		super.onProgressUpdate(messages);
		listener.onProgress(messages);
	}

	/**
	 * Deliver the result to the registered listener
	 * 
	 * @param result
	 */
	protected void notifyLoaded(Set<IFoodGroup> result) {
		super.onPostExecute(result);
		listener.onFoodGroupsLoaded(result);
	}
}
