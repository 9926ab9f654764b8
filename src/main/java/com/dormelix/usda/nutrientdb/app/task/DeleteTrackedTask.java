/*
 * Deletes tracked food intake rows off the UI thread and reports the result. deleteItems builds
 * one DELETE over all passed ids and sets the failed flag on error. showResult later shows a toast
 * and, when the context implements OnPostExecute, passes it the same flag.
 */
package com.dormelix.usda.nutrientdb.app.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.app.data.TrackedFoodData;

public class DeleteTrackedTask extends
		AsyncTask<TrackedFoodData, Integer, Void> {
	private static final String logTag = DeleteTrackedTask.class.getSimpleName();
	private final Context context;
	private final DatabaseHelper dbHelper;
	private boolean failed = false;

	/**
	 * Lets the context learn whether the delete failed, after the toast has been shown.
	 */
	public static interface OnPostExecute {
		public void onDeleteComplete(boolean failed);
	}

	/**
	 * Constructs a new task to delete tracked food items
	 * 
	 * @param context
	 */
	public DeleteTrackedTask(Context context) {
		super();
		this.context = context;
		this.dbHelper = new DatabaseHelper(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(TrackedFoodData... params) {
		return deleteItems(params);
	}

	protected Void deleteItems(TrackedFoodData... params) {

		// With no items nothing runs and failed stays false, so the success toast still appears.
		if (params.length > 0) {
			StringBuilder whereb = new StringBuilder();

			// Builds an IN list of the ids; for items with ids 4 and 7 the clause is "_id IN (4,
			// 7)".
			whereb.append("_id").append(" IN (").append(params[0].getId());
			for (int i = 1; i < params.length; i++) {
				whereb.append(", ").append(params[i].getId());
			}
			whereb.append(")");

			SQLiteDatabase db = null;

			try {
				db = dbHelper.getWritableDatabase();
				db.delete("FoodIntakeTable", whereb.toString(), null);
			} catch (Exception error) {
				failed = true;
				Log.wtf(logTag, "Unable to delete items from data", error);
			} finally {
				DatabaseHelper.closeDatabase(db);
			}
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}

	/**
	 * Shows the outcome and notifies the context if it listens for it
	 */
	protected void showResult(Void result) {

		// Nothing is shown or notified when the task was built with a null context.
		if (context != null) {
			int display = !failed ? R.string.items_delete : R.string.error_deleting_items;
			Toast.makeText(context, display, Toast.LENGTH_SHORT).show();

			if (context instanceof OnPostExecute) {
				((OnPostExecute) context).onDeleteComplete(failed);
			}
		}
	}
}
