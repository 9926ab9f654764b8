/*
 * Loads one abbreviated nutrient record by id off the UI thread and passes it to an optional
 * listener. loadAbbrFood opens a readable database and calls findAbbrFoodById, which reads the
 * main row only when exactly one row matches. readAbbrFood then attaches the record's weights and
 * a description from the Foods table. Errors are logged and become a null result, and the listener
 * receives that null as well.
 */
package com.dormelix.usda.nutrientdb.app.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.dormelix.usda.nutrientdb.app.data.AbbrDataAdapter;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.app.data.WeightDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves an AbbrDataAdapter from the database by its id.
 */
public class GetAbbrNutrientTask extends
		AsyncTask<Integer, Void, AbbrDataAdapter> {
	/** Class log tag */
	private static final String logTag = GetAbbrNutrientTask.class
			.getSimpleName();
	private final DatabaseHelper dbHelper;
	private final OnPostExecuteListener listener;

	public static interface OnPostExecuteListener {
		public void onAbbrLoaded(AbbrDataAdapter adapter);
	}

	/**
	 * Constructs a new task to load a AbbreviatedData Nutrient from the
	 * database
	 * 
	 * @param context
	 * @param listener
	 */
	public GetAbbrNutrientTask(Context context, OnPostExecuteListener listener) {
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
	protected AbbrDataAdapter doInBackground(Integer... params) {
		return loadAbbrFood(params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(AbbrDataAdapter result) {
		deliverResult(result);
	}

	protected AbbrDataAdapter loadAbbrFood(Integer... params) {
		AbbrDataAdapter result = null;

		// Only the first id is used; with no ids the result stays null.
		if (params.length > 0) {
			Integer id = params[0];
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();

				result = findAbbrFoodById(db, id);

			} catch (Exception error) {
				Log.e(logTag, "Unable to find AbbrFood with id = " + id, error);
			} finally {
				DatabaseHelper.closeDatabase(db);
			}
		}

		return result;
	}

	/**
	 * Provides the results to the registered OnPostExecuteListener
	 * 
	 * @param result
	 */
	protected void deliverResult(AbbrDataAdapter result) {

		if (listener != null) {
			listener.onAbbrLoaded(result);
		}
	}

	public static AbbrDataAdapter findAbbrFoodById(SQLiteDatabase db, Integer id) {
		Cursor c = null;
		AbbrDataAdapter result = null;

		try {
			c = db.query("AbbreviatedData", null, "_id" + " = " + id,
					null, null, null, null);

			// Zero matching rows and several matching rows both give null, rather than picking
			// one.
			if (c.getCount() == 1) {
				c.moveToFirst();

				result = readAbbrFood(db, c);
			}
		} finally {
			DatabaseHelper.closeCursor(c);
		}

		return result;
	}

	/**
	 * The cursor must already sit on the AbbreviatedData row; the weight rows and the Foods row
	 * are looked up by that same id.
	 */
	public static AbbrDataAdapter readAbbrFood(SQLiteDatabase db, Cursor c) {
		AbbrDataAdapter result = new AbbrDataAdapter(c);
		Cursor weightCursor = null;
		Cursor foods = null;

		try {
			// Query and append Weight data
			weightCursor = db.query("Weights", null, "_id" + " = "
					+ result.getId(), null, null, null, "Sequence" + " ASC");
			// setWeights is called only when at least one weight row exists, so a record without
			// weights gets no list set here; rows arrive in ascending Sequence order.
			if (weightCursor.getCount() > 0) {
				List<WeightDataAdapter> weights = new ArrayList<WeightDataAdapter>(
						weightCursor.getCount());
				while (weightCursor.moveToNext()) {
					WeightDataAdapter weight = new WeightDataAdapter(weightCursor);
					weights.add(weight);
				}
				result.setWeights(weights);
			}

			foods = db.query("Foods", null, "_id" + " = "
					+ result.getId(), null, null, null, null);
			foods.moveToFirst();
			// The LongDesc column of the Foods row is what fills the short description.
			result.setShortDescription(DatabaseHelper.getStringColumn(foods,
					"LongDesc"));
		} finally {
			// Cursors are closed even when a query throws; the exception still reaches the caller,
			// where loadAbbrFood logs it.
			DatabaseHelper.closeCursor(weightCursor);
			DatabaseHelper.closeCursor(foods);
		}

		return result;
	}
}
