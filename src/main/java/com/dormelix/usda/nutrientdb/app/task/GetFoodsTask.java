package com.dormelix.usda.nutrientdb.app.task;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.dormelix.usda.nutrientdb.IFoodDescription;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.app.data.FoodDescriptionDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple query of the database for a list of FoodDescriptions.
 */
public class GetFoodsTask extends
		AsyncTask<Integer, Void, List<IFoodDescription>> {
	private static final String logTag = GetFoodsTask.class.getSimpleName();
	private final DatabaseHelper dbHelper;
	private final OnPostExecuteListener listener;

	public static interface OnPostExecuteListener {
		public Context getContext();

		public void onFoodsLoaded(List<IFoodDescription> foods);
	}

	/**
	 * Constructs a new database task for retrieving FoodDescriptions from the
	 * database
	 * 
	 * @param listener
	 */
	public GetFoodsTask(OnPostExecuteListener listener) {
		super();
		// The listener must be non-null, since its context is read here.
		this.dbHelper = new DatabaseHelper(listener.getContext());
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected List<IFoodDescription> doInBackground(Integer... params) {
		return loadFoods(params);
	}

	/**
	 * Loads the foods of a food group, sorted by short description
	 * 
	 * @param params food group id
	 * @return the foods, or null on a database error
	 */
	protected List<IFoodDescription> loadFoods(Integer... params) {
		List<IFoodDescription> result = new ArrayList<IFoodDescription>();

		// Needs exactly one food group id; any other count returns an empty list, not null.
		if (params.length == 1) {
			SQLiteDatabase db = null;
			Cursor c = null;

			try {
				db = dbHelper.getReadableDatabase();
				// The id is concatenated into the selection. For example, 1100 gives "FoodGroupID
				// = 1100".
				c = db.query("Foods", null, "FoodGroupID"
						+ " = " + params[0], null, null, null,
						"ShortDesc" + " ASC");

				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					FoodDescriptionDataAdapter item = new FoodDescriptionDataAdapter(
							c);
					result.add(item);
				}

			} catch (SQLException error) {
				Log.e(logTag, "Error retrieving foods from database", error);
				// Null marks a database error and is distinct from an empty group. The finally
				// block still closes the database and cursor.
				return null;
			} finally {
				DatabaseHelper.closeDatabase(db);
				DatabaseHelper.closeCursor(c);
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(List<IFoodDescription> result) {
		notifyLoaded(result);
	}

	protected void notifyLoaded(List<IFoodDescription> result) {
		super.onPostExecute(result);
		// The listener receives null after a database error and must handle it.
		listener.onFoodsLoaded(result);
	}
}
