// Stand-in for the app framework's StringUtil: null/empty checks and lenient number parsing.
package ctrip.foundation.util;

public class StringUtil {

    public static boolean emptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /** True when any of the strings is null or empty. */
    public static boolean emptyOrNull(String... strs) {
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (emptyOrNull(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(String str) {
        return emptyOrNull(str);
    }

    /** True for null or a string of white space only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** The int value of the string, or -1 when it is not a number. */
    public static int toInt(String str) {
        return toInt(str, -1);
    }

    public static int toInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The long value of the string, or -1 when it is not a number. */
    public static long toLong(String str) {
        if (str == null) {
            return -1L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** The float value of the string, or 0 when it is not a number. */
    public static float toFloat(String str) {
        if (str == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** An id string as an int; an empty or non-numeric id is 0. */
    public static int cityIDToInt(String str) {
        return toInt(str, 0);
    }
}
