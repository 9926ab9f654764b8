package com.dormelix.usda.nutrientdb.app.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The journal's date order: newest first, reversed string order for text that is not a date. */
@RunWith(RobolectricTestRunner.class)
public class TrackedFoodDataComparatorTest {

    @Test
    public void ordersNewestFirstAndFallsBackToReversedText() {
        TrackedFoodDataComparator comparator = new TrackedFoodDataComparator();
        String[] dates = {"12/25/2020", "01/02/2022", "03/04/2021", "03/05/2021"};
        Arrays.sort(dates, comparator);
        assertArrayEquals(new String[] {"01/02/2022", "03/05/2021", "03/04/2021", "12/25/2020"}, dates);
        // Two texts of the same day are one key
        assertEquals(0, comparator.compare("3/4/2021", "03/04/2021"));
        // Not a date (either side): "b".compareTo("a") > 0, so "b" comes first
        assertTrue(comparator.compare("a", "b") > 0);
        assertTrue(comparator.compare("b", "a") < 0);
        assertTrue(comparator.compare("01/02/2022", "Unknown") > 0);
    }
}
