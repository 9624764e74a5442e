/*
 * Star-level enum whose constants each hold an int, exposed through getValue.
 */
package ctrip.android.hotel.model.enumclass;

/**
 * <p>酒店星级；NULL = 未指定（值 0，请求里不带星级）</p>
 */
public enum HotelStarTypeEnum {
    NULL(0);

    private final int value;

    HotelStarTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
