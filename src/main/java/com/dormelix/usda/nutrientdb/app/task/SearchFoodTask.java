/*
 * Runs a full-text food search off the main thread and hands the matches to a listener.
 * searchFoods builds a MATCH expression from the terms and reads the matching Foods rows into a
 * map keyed by food id, holding each row's description and food group name. It then fetches
 * AbbreviatedData for all those ids in one IN query. Each abbreviated row is joined back to its
 * map entry to make a FoodSearchData, and the list is sorted by description. onPostExecute passes
 * the list through dispatchResult to the optional listener.
 */
package com.dormelix.usda.nutrientdb.app.task;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.dormelix.usda.nutrientdb.app.data.AbbrDataAdapter;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.app.data.FoodSearchData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * AsyncTask that searches for foods in the background.
 *
 */
public class SearchFoodTask extends AsyncTask<String, Void, List<FoodSearchData>> {

	private static final String TAG = SearchFoodTask.class.getSimpleName();

	/**
	 * Called when search has finished.
	 */
	public interface OnPostExecuteListener {
		/**
		 * Called when search has finished.
		 *
		 * @param result the foods found
		 */
		public void onSearchFinished(List<FoodSearchData> result);
	}

    /**
     * Created from the constructor's Context; searchFoods opens its database and closes it in the
     * finally block.
     */
    private final DatabaseHelper databaseHelper;
    private final OnPostExecuteListener listener;

	/**
	 * Constructor
	 *
	 * @param context
	 *            Context used to create a DatabaseHelper
	 * @param listener
	 *            to be notified when search is complete.
	 */
	public SearchFoodTask(Context context, OnPostExecuteListener listener) {
		// The listener may be null, and dispatchResult then skips the callback.
		this.listener = listener;
        databaseHelper = new DatabaseHelper(context);
	}

	@Override
	protected List<FoodSearchData> doInBackground(String... terms) {
		// Runs on AsyncTask's worker thread, and each string in terms is one search word.
		return searchFoods(terms);
	}

	@Override
	protected void onPostExecute(List<FoodSearchData> foods) {
		dispatchResult(foods);
	}

	/**
	 * Delegates results to any registered {@link com.dormelix.usda.nutrientdb.app.task.SearchFoodTask.OnPostExecuteListener}
	 */
	protected void dispatchResult(List<FoodSearchData> foods) {
		// The base onPostExecute is called before the listener is notified.
		super.onPostExecute(foods);
		if (listener != null) {
			listener.onSearchFinished(foods);
		}
	}

	protected List<FoodSearchData> searchFoods(String... terms) {
		Log.i(TAG, "Searching for: " + Arrays.toString(terms));
		String sql = null;
        // Stays the immutable empty list when there are no terms, no Foods row matches, the task
        // is cancelled before the first row, or a query throws before the ArrayList is assigned.
        List<FoodSearchData> result = Collections.emptyList();
        SQLiteDatabase database = null;
        Cursor cursorFood = null;
        Cursor cursorAbbr = null;

		if (terms.length > 0) {
			StringBuilder sb = new StringBuilder();
			// Each term is wrapped as "*term*" and the terms are joined with NEAR, so raw and
			// apple give "*raw*" NEAR "*apple*".
			sb.append("\"*").append(terms[0]).append("*\"");
			for (int i = 1; i < terms.length; i++) {
				sb.append(" NEAR ").append("\"*").append(terms[i]).append("*\"");
			}
			try {
				database = databaseHelper.getReadableDatabase();
				// the match expression is bound as a parameter so quotes in the search terms cannot break the query
				sql = "SELECT * FROM Foods WHERE LongDesc MATCH ? ORDER BY LongDesc";
				cursorFood = database.rawQuery(sql, new String[] { sb.toString() });
				Log.i(TAG, sql);
                
                if (!isCancelled() && cursorFood.getCount() > 0) {
                	/*
                	 * The query for the AbbreviatedData does not return the rows in the same order as the
                	 * rows in the FoodCursor, so the things needed to create the FoodSearchData are stored
                	 * in a Map that uses the foodId as the key.
                	 */
        			TreeMap<String, DataHolder> dataMap = new TreeMap<String, DataHolder>();
        			cursorFood.moveToFirst();
        			StringBuilder idString = new StringBuilder(cursorFood.getCount() * 3);
                    // Column 0 is taken as the food id; the first row is read outside the loop so
                    // the id list begins without a leading comma.
                    String foodId = cursorFood.getString(0);
        			idString.append(foodId);
        			String desc = DatabaseHelper.getStringColumn(cursorFood, "LongDesc");
        			int foodGroupId = DatabaseHelper.getIntColumn(cursorFood, "FoodGroupID");
                    DataHolder currentData = new DataHolder(this);
        			currentData.description = desc;
        			// The group name comes from GetFoodGroupTask's cache, which must already hold
        			// an entry for every FoodGroupID returned.
        			currentData.foodGroup = GetFoodGroupTask.getFoodGroupCache().get(foodGroupId).getName();
        			dataMap.put(foodId, currentData);

                    for (int i = 1; !isCancelled() && i < cursorFood.getCount(); i++) {
                        cursorFood.moveToPosition(i);
        				foodId = cursorFood.getString(0);
        				desc = DatabaseHelper.getStringColumn(cursorFood, "LongDesc");
        				foodGroupId = DatabaseHelper.getIntColumn(cursorFood, "FoodGroupID");
        				currentData = new DataHolder(this);
        				currentData.description = desc;
        				currentData.foodGroup = GetFoodGroupTask.getFoodGroupCache().get(foodGroupId).getName();
        				dataMap.put(foodId, currentData);
                        idString.append(", ").append(foodId);
        			}
        			// now execute the search for AbbreviatedData
        			sql = "SELECT * FROM AbbreviatedData WHERE _id IN (" + idString.toString() + ")";
					Log.d(TAG, "Executing query: " + sql);
        			cursorAbbr = database.rawQuery(sql, null);
                    cursorAbbr.moveToFirst();
        			cursorFood.moveToFirst();

                    Log.d(TAG, "***** Returned: " + cursorAbbr.getCount());

					result = new ArrayList<FoodSearchData>(cursorAbbr.getCount());

					for (int i = 0; !isCancelled() && i < cursorAbbr.getCount(); i++) {
						cursorAbbr.moveToPosition(i);
						AbbrDataAdapter abbr = GetAbbrNutrientTask.readAbbrFood(database, cursorAbbr);
                        // Column 0 of each AbbreviatedData row is matched to the food id key, so a
                        // food with no AbbreviatedData row is left out of the result.
                        currentData = dataMap.get(cursorAbbr.getString(0));
						FoodSearchData fsd = new FoodSearchData(currentData.foodGroup, currentData.description, abbr);
						result.add(fsd);
					}

                    if (!isCancelled()) {
                        // Sorting restores description order because the AbbreviatedData rows come
                        // back in their own order; compareTo is case-sensitive, and a cancelled
                        // task skips the sort and keeps the partly filled list.
                        Collections.sort(result, new Comparator<FoodSearchData>() {
                            @Override
                            public int compare(FoodSearchData lhs, FoodSearchData rhs) {
                                return lhs.getDescription().compareTo(rhs.getDescription());
                            }
                        });
                    }
                }
			}
			catch (SQLException e) {
				// Errors are only logged, and the method then returns whatever result held when
				// the exception was thrown.
				Log.e(TAG, "Search Foods Task", e);
			}
			catch (Exception e) {
				Log.e(TAG, "WTF", e);
			}
			finally {
                DatabaseHelper.closeDatabase(database);
                DatabaseHelper.closeCursors(cursorFood, cursorAbbr);
            }
		}

        return result;
	}

    /**
     * Holds one food's description and group name until its AbbreviatedData row is read.
     */
    static class DataHolder {
		final SearchFoodTask task;
		String description;
		String foodGroup;
		DataHolder(SearchFoodTask task) {
			this.task = task;
		}
	}
}
