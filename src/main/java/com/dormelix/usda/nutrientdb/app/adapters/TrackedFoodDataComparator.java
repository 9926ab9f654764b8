package com.dormelix.usda.nutrientdb.app.adapters;

import com.dormelix.usda.nutrientdb.app.fragment.TrackIntakeDialogFragment;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * {@link Comparator} for {@link TrackedFoodData} dates of the format
 * {@link TrackIntakeDialogFragment#dateFormat}. The comparison
 * reverses the compareTo operation in order to show more recent dates first.
 */
public class TrackedFoodDataComparator implements Comparator<Object> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		// Both arguments must be Strings; anything else throws ClassCastException.
		return compareDates((String) lhs, (String) rhs);
	}

	/**
	 * The actual compare operation.
	 * 
	 * @param lhs
	 *            the first {@code String} date.
	 * @param rhs
	 *            the second {@code String} date.
	 * @return a positive if {@code rhs} should be listed before {@code lhs}; a
	 *         negative if {@code lhs} should be listed before {@code rhs}.
	 */
	public int compareDates(String lhs, String rhs) {
		final DateFormat dateFormat = TrackIntakeDialogFragment.dateFormat;
		int result;
		try {
			final Date lhsDate = dateFormat.parse(lhs);
			// Equal dates return 0, so a TreeMap treats two strings naming the same date as one
			// key.
			final Date rhsDate = dateFormat.parse(rhs);
			//Note the reversed compare order
			result = rhsDate.compareTo(lhsDate);
		} catch (Exception e) {
			// If either string fails to parse, this pair falls back to reversed String order.
			result = rhs.compareTo(lhs);
		}
		return result;
	}
}
