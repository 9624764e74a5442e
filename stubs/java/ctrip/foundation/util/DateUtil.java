// Stand-in for the app framework's DateUtil. Dates travel as strings "yyyyMMdd" or
// "yyyyMMddHHmmss" (a shorter string is read as far as it goes).
package ctrip.foundation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    private static String format(Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(calendar.getTime());
    }

    /** Today as "yyyyMMdd". */
    public static String getCurrentDate() {
        return format(Calendar.getInstance(), "yyyyMMdd");
    }

    /** Tomorrow as "yyyyMMdd". */
    public static String getNextDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar, "yyyyMMdd");
    }

    /** The calendar of a "yyyyMMdd[HHmm[ss]]" string, or null when it is not such a date. */
    public static Calendar getCalendarByDateStr(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        String pattern;
        switch (dateStr.length()) {
            case 8:
                pattern = "yyyyMMdd";
                break;
            case 12:
                pattern = "yyyyMMddHHmm";
                break;
            case 14:
                pattern = "yyyyMMddHHmmss";
                break;
            default:
                return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateStr));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The calendar in the given format (7: "yyyy-MM-dd", otherwise "yyyyMMdd"); "" for null. */
    public static String getCalendarStrBySimpleDateFormat(Calendar calendar, int type) {
        if (calendar == null) {
            return "";
        }
        return format(calendar, type == 7 ? "yyyy-MM-dd" : "yyyyMMdd");
    }

    /** The date string in the given format; "" when it is not a date. */
    public static String CalendarStrBySimpleDateFormat(String dateStr, int type) {
        return getCalendarStrBySimpleDateFormat(getCalendarByDateStr(dateStr), type);
    }

    /**
     * Milliseconds from the second date to the first, compared at level 1 by day (times dropped)
     * or at level 2 to the second. 0 when either is not a date.
     */
    public static long compareDateStringByLevel(String first, String second, int level) {
        Calendar firstCalendar = getCalendarByDateStr(first);
        Calendar secondCalendar = getCalendarByDateStr(second);
        if (firstCalendar == null || secondCalendar == null) {
            return 0;
        }
        if (level == 1) {
            for (Calendar calendar : new Calendar[]{firstCalendar, secondCalendar}) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
        }
        return firstCalendar.getTimeInMillis() - secondCalendar.getTimeInMillis();
    }
}
