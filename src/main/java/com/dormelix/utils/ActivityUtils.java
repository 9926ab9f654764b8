package com.dormelix.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Static helpers for working with activities.
 */
public final class ActivityUtils {

	private ActivityUtils() {
	}

	/**
	 * Starts the given activity class with an explicit Intent from the supplied activity.
	 * 
	 * @param activity
	 *            The activity to start from
	 * @param activityClass
	 *            The class of the activity to start
	 */
	public static void launchActivity(Activity activity, Class<? extends Activity> activityClass) {
		final Intent intent = new Intent(activity, activityClass);
		activity.startActivity(intent);
	}
}
