package ctrip.android.hotel.view.common.constant;

/**
 * Constants of the hotel module that the comment pages share.
 */
public class HotelConstant {

    /** Request code of the comment result page opened from the comment editor. */
    public static final int REQUESTCODE = 4096;

    /** Kind of hotel; the ordinal is what screens pass as the int extra "hotelType". */
    public enum HotelDataType {
        /**
         * Order matters: adding or reordering constants changes the ints that screens pass and
         * read.
         */
        NormalHotel,
        OverseasHotel,
        WiseHotel
    }
}
