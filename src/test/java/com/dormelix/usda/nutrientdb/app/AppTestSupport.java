package com.dormelix.usda.nutrientdb.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormelix.usda.nutrientdb.app.task.GetFoodGroupTask;

import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's AsyncTasks inline, so a test can settle every task and main-looper message
 * before it looks at the screen.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Makes AsyncTask run doInBackground on the calling thread. */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * Empties GetFoodGroupTask's static cache, as a fresh process has it: the cache outlives a
     * test class in the same sandbox and would skip the first-run database load.
     */
    public static void clearFoodGroupCache() {
        if (GetFoodGroupTask.getFoodGroupCache() != null) {
            GetFoodGroupTask.getFoodGroupCache().clear();
        }
    }

    /** Delivers every pending main-looper message, including the tasks' results. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
