package ctrip.android.hotel.view.common.tools;

/**
 * Small checks shared by the hotel screens.
 */
public class CommonUtils {

    /**
     * True for null or no results, which is what an interrupted permission request delivers.
     */
    public static boolean checkGrantResultsIsEmpty(int[] grantResults) {
        return grantResults == null || grantResults.length == 0;
    }
}
