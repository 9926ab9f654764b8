package com.dormelix.support.v4.app;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Dialog fragment that shows a standard looking Android date picker dialog.
 *
 */
public class DatePickerDialogFragment extends DialogFragment implements
		OnDateSetListener {

	private final Calendar calendar = Calendar.getInstance();
	private final Vector<OnDateSetListener> dateSetListeners = new Vector<OnDateSetListener>();

	/**
	 * Creates a new DatePickerDialogFragment with the current date as it's initial value.
	 */
	public DatePickerDialogFragment() {
	}

	/**
	 * Creates a new DatePickerDialogFragment with the date from the supplied Date as it's initial value.
	 * @param date The date to start the date picker with.
	 */
	public DatePickerDialogFragment(Date date) {
		calendar.setTime(date);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The calendar is updated before listeners run, so a later save stores the chosen date.
		// monthOfYear is zero-based, like Calendar.MONTH.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// call all of the listeners
		for (OnDateSetListener listener : dateSetListeners) {
			listener.onDateSet(view, year, monthOfYear, dayOfMonth);
		}
	}

	/**
	 * Add a OnDateSetListener that is notified of changes
	 * to the date
	 *
	 * @param listener The listener to notify when a date is set
	 */
	public void addOnDateSetListener(OnDateSetListener listener) {
		// Listeners are never removed, and one added twice is notified twice.
		dateSetListeners.add(listener);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog starts at the calendar's date and reports picks back to onDateSet on this
		// fragment.
		return new DatePickerDialog(getActivity(), this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This key must match the one read back in onViewStateRestored.
		outState.putLong("time-in-millis", calendar.getTimeInMillis());
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null) {
			// A bundle without the key falls back to now; a null bundle keeps the date set in the
			// constructor.
			long millis = savedInstanceState.getLong("time-in-millis", (new Date()).getTime());
			calendar.setTimeInMillis(millis);
		}
	}
}
