/*
 * Static parsing and hashing helpers that the record classes use to turn row fields into numbers
 * and hash codes.
 */
package com.dormelix.usda.nutrientdb;

public final class Utils {

    private static final float floatEpsilon;

    static {
        // Keeps halving until adding half of epsilon no longer changes 1.0f after rounding; the
        // loop ends at 2^-23.
        float epsilon = 1.0f;
        while ((float) (1.0f + epsilon / 2.0) != 1.0f)
            epsilon /= 2.0f;
        floatEpsilon = epsilon;
    }

    private static final double doubleEpsilon;
    static {
        double epsilon = 1.0;
        // The same loop in double precision, ending at 2^-52.
        while (1.0 + epsilon / 2.0 != 1.0)
            epsilon /= 2.0;
        doubleEpsilon = epsilon;
    }

    public static int parseIntOrZero(String value) {
        // null or "" gives 0; any other non-integer text, including " 5", throws
        // NumberFormatException.
        return value != null && !value.isEmpty() ? Integer.parseInt(value) : 0;
    }

    public static float parseFloatOrZero(String value) {
        return value != null && !value.isEmpty() ? Float.parseFloat(value) : 0f;
    }

    public static Float parseFloatOrNull(String value) {
        Float f = null;
        try {
            // Catching Exception covers both NumberFormatException and the NullPointerException
            // from a null value, so "", null and "abc" all give null.
            f = Float.parseFloat(value);
        }
        catch (Exception e) {
            // not a number: the result stays null
        }
        return f;
    }

    public static int floatToIntBits(float f) {
        return Float.floatToIntBits(f);
    }

    public static int hashCodeOrZero(Object object) {
        return object != null ? object.hashCode() : 0;
    }
}
