/*
 * Tests EditJournalActivity, reached from the journal's Edit item. One test deletes a checked date
 * and follows the up-navigation back to the journal; the other deletes after the activity has been
 * recreated. setUp puts a dynamic proxy in front of the framework's activity client controller so
 * that the intent given to navigateUpTo is recorded in upIntent. All other calls go to the real
 * controller, and tearDown puts that controller back. Along the way the first test covers the
 * no-selection case, select and deselect all from the overflow popup, the action mode, and the
 * blocking dialog during the delete.
 */
package com.dormelix.usda.nutrientdb.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dormelix.NonCancelableDialog;
import com.dormelix.usda.nutrientdb.app.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** Job 7: the journal's Edit item opens EditJournalActivity, which deletes the checked dates. */
@RunWith(RobolectricTestRunner.class)
public class EditJournalTest {

    /**
     * The controller interface is looked up by name through reflection, and its type is needed
     * again to find the static setter.
     */
    private Class<?> controllerType;
    private Object realController;
    /**
     * A one-element array, so the proxy's lambda can store the intent it captures.
     */
    private final Intent[] upIntent = new Intent[1];

    @Before
    public void setUp() throws Exception {
        AppTestSupport.runTasksInline();
        // Robolectric's activity client drops Activity.navigateUpTo; wrap it to record the intent.
        controllerType = Class.forName("android.app.IActivityClientController");
        // The lambda reads realController only when a call comes in, so it is enough to assign it
        // after the proxy is created and before the proxy is installed.
        Object proxy = Proxy.newProxyInstance(controllerType.getClassLoader(),
                new Class<?>[] {controllerType}, (p, method, args) -> {
                    if (method.getName().equals("navigateUpTo")) {
                        // The code takes the second argument as the Intent and returns true, so
                        // the activity treats the navigation as done without going through the
                        // real controller.
                        upIntent[0] = (Intent) args[1];
                        return true;
                    }
                    return method.invoke(realController, args);
                });
        // Keeps the controller in use before the swap, both for forwarding calls and for restoring
        // it in tearDown.
        realController = ReflectionHelpers.callStaticMethod(
                Class.forName("android.app.ActivityClient"), "getActivityClientController");
        setController(proxy);
    }

    @After
    public void tearDown() throws Exception {
        // Putting the real controller back means a later test in the same sandbox does not run
        // against this proxy.
        setController(realController);
    }

    private void setController(Object controller) throws Exception {
        // The static setter is found by its exact parameter type, which is why controllerType is
        // kept as a field.
        Class.forName("android.app.ActivityClient")
                .getMethod("setActivityClientController", controllerType).invoke(null, controller);
    }

    @Test
    public void deletesCheckedDatesAndReturnsToJournal() {
        // Three foods on two distinct days, so the edit list should show two rows.
        DailyJournalTest.track(9040, 118, "Breakfast", 2021, 3, 4);
        DailyJournalTest.track(9003, 200, "Dinner", 2021, 3, 4);
        DailyJournalTest.track(1123, 50, "Lunch", 2020, 12, 25);
        DailyJournalActivity journal = Robolectric.buildActivity(DailyJournalActivity.class).setup().get();
        AppTestSupport.settle();
        assertTrue(shadowOf(journal).clickMenuItem(R.id.edit_menu_item));
        Intent intent = shadowOf(journal).getNextStartedActivity();
        assertEquals(EditJournalActivity.class.getName(), intent.getComponent().getClassName());
        // The journal passes its data to the edit screen in the DATA_MAP extra, and the edit
        // activity is built from that same intent.
        assertTrue(intent.hasExtra("DATA_MAP"));
        EditJournalActivity edit = Robolectric.buildActivity(EditJournalActivity.class, intent).setup().get();
        AppTestSupport.settle();
        ListView list = (ListView) edit.findViewById(android.R.id.list);
        assertEquals(2, list.getChildCount());
        // The first row is the later date, so the edit list keeps the journal's newest-first
        // order.
        assertEquals("03/04/2021", ((TextView) list.getChildAt(0).findViewById(R.id.tracked_food_date)).getText());
        assertFalse(box(list, 0).isChecked());

        // Delete with no date chosen does nothing: no blocking dialog, no toast
        int toasts = ShadowToast.shownToastCount();
        // Called directly instead of through a menu, so this checks the method's own handling of
        // an empty selection.
        edit.deleteSelectedItems();
        AppTestSupport.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The overflow popup checks and clears every box
        assertTrue(shadowOf(edit).clickMenuItem(R.id.overflow));
        // The popup's listener is taken from its shadow and called with the menu items, which
        // stands in for tapping them.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener popupListener = shadowOf(popup).getOnMenuItemClickListener();
        popupListener.onMenuItemClick(popup.getMenu().findItem(R.id.select_all));
        AppTestSupport.settle();
        assertTrue(box(list, 0).isChecked() && box(list, 1).isChecked());
        popupListener.onMenuItemClick(popup.getMenu().findItem(R.id.deselect_all));
        AppTestSupport.settle();
        assertFalse(box(list, 0).isChecked() || box(list, 1).isChecked());
        // The action bar is still showing after select and deselect all, so those popup items do
        // not start the action mode.
        assertTrue(edit.getSupportActionBar().isShowing());

        // Checking a date starts the action mode; its Delete removes that date behind a dialog
        box(list, 0).performClick();
        AppTestSupport.settle();
        assertFalse(edit.getSupportActionBar().isShowing());
        // The dialog is still showing before settle and gone after it, so the delete finishes only
        // when its result reaches the main looper.
        edit.findViewById(R.id.context_delete).performClick();
        Dialog blocking = ShadowDialog.getLatestDialog();
        assertTrue(blocking instanceof NonCancelableDialog);
        assertTrue(blocking.isShowing());
        AppTestSupport.settle();
        assertFalse(blocking.isShowing());
        assertEquals("Items deleted", ShadowToast.getTextOfLatestToast());
        // The proxy caught this intent instead of the framework, and a new journal is built from
        // it to check that only the date left unchecked remains.
        Intent up = upIntent[0];
        assertEquals(DailyJournalActivity.class.getName(), up.getComponent().getClassName());
        DailyJournalActivity after = Robolectric.buildActivity(DailyJournalActivity.class, up).setup().get();
        AppTestSupport.settle();
        assertArrayEquals(new String[] {"12/25/2020"}, DailyJournalTest.shownDates(after));
    }

    @Test
    public void deletesAfterTheScreenIsRecreated() {
        DailyJournalTest.track(1123, 50, "Lunch", 2020, 12, 25);
        DailyJournalActivity journal = Robolectric.buildActivity(DailyJournalActivity.class).setup().get();
        AppTestSupport.settle();
        assertTrue(shadowOf(journal).clickMenuItem(R.id.edit_menu_item));
        ActivityController<EditJournalActivity> controller = Robolectric.buildActivity(
                EditJournalActivity.class, shadowOf(journal).getNextStartedActivity()).setup();
        AppTestSupport.settle();
        // recreate destroys and rebuilds the activity, so the check and the delete below have to
        // work on data that was restored after recreation.
        controller.recreate();
        AppTestSupport.settle();
        EditJournalActivity edit = controller.get();
        box((ListView) edit.findViewById(android.R.id.list), 0).performClick();
        AppTestSupport.settle();
        edit.deleteSelectedItems();
        AppTestSupport.settle();
        assertEquals("Items deleted", ShadowToast.getTextOfLatestToast());
    }

    private static CheckBox box(ListView list, int row) {
        // Each list row holds a check_box view, and the helper finds it among that row's children.
        return (CheckBox) list.getChildAt(row).findViewById(R.id.check_box);
    }
}
