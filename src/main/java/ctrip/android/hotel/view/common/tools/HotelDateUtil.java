package ctrip.android.hotel.view.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text helpers of the hotel module.
 */
public class HotelDateUtil {

    /**
     * Reformats a date text of the service (yyyyMMddHHmmss) into the given pattern, e.g.
     * "20160503000000" with "yyyy-MM" gives "2016-05". Text it cannot read gives "".
     */
    public static String formatTimeStr(String time, String pattern) {
        try {
            // Locale.US keeps digits and month names fixed whatever the device language. Only text
            // that parses as yyyyMMddHHmmss is reformatted.
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time));
        } catch (ParseException e) {
            return "";
        }
    }
}
