package ctrip.android.hotel.view.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers of the hotel module.
 */
public class HotelDateUtil {

    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd",
            "yyyyMMddHHmmss", "yyyyMMdd", "yyyy-MM", "yyyyMM"
    };

    /**
     * Reformats a date text into the given pattern, e.g. "2016-05-03" with "yyyy-MM" gives
     * "2016-05". Text that no known pattern reads gives "".
     */
    public static String formatTimeStr(String time, String pattern) {
        if (time == null || time.trim().length() == 0 || pattern == null) {
            return "";
        }
        String text = time.trim();
        for (String inputPattern : INPUT_PATTERNS) {
            SimpleDateFormat parser = new SimpleDateFormat(inputPattern, Locale.US);
            parser.setLenient(false);
            try {
                Date date = parser.parse(text);
                if (date != null && text.length() == inputPattern.length()) {
                    return new SimpleDateFormat(pattern, Locale.US).format(date);
                }
            } catch (ParseException ignored) {
            }
        }
        return "";
    }
}
