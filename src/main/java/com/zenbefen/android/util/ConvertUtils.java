/*
 * Each converter trims the text and catches NumberFormatException to return a default instead of
 * throwing. The int and long converters retry through a double parse, so decimal text still yields
 * a number.
 */
package com.zenbefen.android.util;

/**
 * Text to numbers and flags; a value that does not parse gives the default.
 */
public class ConvertUtils {

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Whole-number text such as " 42 " parses here after trimming.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // Decimal text is truncated toward zero, so "3.7" gives 3 and "-2.9" gives -2.
                // Out-of-range values saturate, so "1e10" gives Integer.MAX_VALUE.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                // Same fallback as toInt: "12.9" gives 12.
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static float toFloat(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            // Unparsable text such as "abc" gives 0f; there is no caller-chosen default here.
            return 0f;
        }
    }

    public static double toDouble(String value) {
        if (value == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * "1" and "true" (any case) are true, a number other than 0 too.
     */
    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(String value, boolean defaultValue) {
        // Null, empty or all-space text gives the default.
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v)) {
            return false;
        }
        try {
            // Numeric text is true unless it is zero, so "0.0" is false and "2" is true; other
            // words such as "yes" give the default.
            return Double.parseDouble(v) != 0;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A number as text; a whole number without ".0" (2.0 gives "2").
     */
    public static String toString(Object value) {
        if (value == null) {
            return "";
        }
        // Only Double and Float are trimmed; 2.5 stays "2.5", and Integer or Long are printed as
        // they are.
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // Infinity fails this test and prints as "Infinity"; NaN fails d == rint(d) and prints
            // as "NaN".
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }
}
