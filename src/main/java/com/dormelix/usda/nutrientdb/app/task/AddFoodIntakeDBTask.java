/*
 * Records one food intake off the UI thread and reports the outcome in a toast. doInBackground
 * passes its four arguments to insertFoodIntake, which reserves a row id, looks up the meal type
 * id by name and inserts the intake row, all in one transaction. showResult then reads the failed
 * flag that the background step set.
 */
package com.dormelix.usda.nutrientdb.app.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.activity.Utils;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;

public class AddFoodIntakeDBTask extends AsyncTask<Object, Boolean, String> {
	private static final String logTag = AddFoodIntakeDBTask.class
			.getSimpleName();
	private final Context context;
	private final DatabaseHelper dbHelper;
	/**
	 * Starts true, so a wrong argument count, or a throw before the commit, is reported as an
	 * error.
	 */
	private boolean failed = true;
	

	public AddFoodIntakeDBTask(Context context) {
		super();
		this.context = context;
		this.dbHelper = new DatabaseHelper(context);
	}

	@Override
	protected String doInBackground(Object... params) {
		return insertFoodIntake(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
	
	protected String insertFoodIntake(Object... params) {

		// Parameters:
		// foodId=0
		// gramWeight=1
		// mealName=2
		// date=3
		if (params.length == 4) {
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor c = null;
			SQLiteStatement stmt = null;

			db.beginTransaction();
			try {
				stmt = DatabaseHelper.createOidInsertStatement(db);
				stmt.bindString(1, "FoodIntakeTable");
				// The row id returned by this insert becomes the _id of the new intake row, so
				// both inserts commit or roll back together.
				long oid = stmt.executeInsert();
				stmt.close();
				
				StringBuilder sqlb = new StringBuilder()
					.append("SELECT ").append("_id").append(" FROM ").append("MealTypeTable")
					.append(" WHERE ").append("Name").append(" = ?");
				
				// If no meal type has this name, moveToFirst leaves the cursor before any row and
				// the getLong below throws, which rolls the whole insert back.
				c = db.rawQuery(sqlb.toString(), new String[] { String.valueOf(params[2]) });
				c.moveToFirst();
				db.compileStatement(sqlb.toString()).close();

				String[] intakeFields = new String[] { "_id", 
						"FoodID", 
						"GramWeight",
						"MealEnum", 
						"Date" };

				stmt = DatabaseHelper.createInsertStatement(db, "FoodIntakeTable", intakeFields);

				stmt.bindLong(1, oid);
				// The caller must pass a Long food id, a Double gram weight and a Long date; any
				// other type throws ClassCastException, which is caught and leaves failed set.
				stmt.bindLong(2, (Long) params[0]);
				stmt.bindDouble(3, (Double) params[1]);
				
				stmt.bindLong(4, c.getLong(c.getColumnIndex("_id")));

				stmt.bindLong(5, (Long) params[3]);
				

				stmt.executeInsert();
				stmt.close();

				db.setTransactionSuccessful();
				failed = false;
			} catch (Exception error) {
				Log.wtf(logTag, "Unable to add item to database", error);
				if (stmt != null) {
					stmt.close();
				}
			} finally {
				db.endTransaction();
				DatabaseHelper.closeDatabase(db);
				DatabaseHelper.closeCursor(c);
			}
		}

		// Always non-null, so showResult shows a toast on every run, putting this word into either
		// the success or the error string.
		return "item";
	}

	protected void showResult(String result) {

		if (result != null) {
			int format = !failed ? R.string.added_item : R.string.error_adding;
			String display = Utils.getFormattedString(context.getResources(), format, result);
			Toast.makeText(context, display, Toast.LENGTH_SHORT).show();
			Log.i(logTag, display);
		}
	}
}
