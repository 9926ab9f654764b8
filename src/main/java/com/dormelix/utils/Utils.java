package com.dormelix.utils;

import android.database.Cursor;

/**
 * General static helpers.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * Closes the cursor. A null or already closed cursor is left alone, so this can be called from
	 * a finally block whether or not the query ran.
	 * 
	 * @param cursor
	 *            The cursor to close, may be null
	 */
	public static void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
