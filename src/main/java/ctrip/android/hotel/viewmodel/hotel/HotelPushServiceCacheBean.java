/*
 * Page cache data holding an order id, hotel id and hotel name, defaulting to 0 and "".
 */
package ctrip.android.hotel.viewmodel.hotel;

import ctrip.android.basebusiness.pagedata.PageCacheBean;

/**
 * 推送点评校验的数据：推送带来的订单、酒店，校验后填入酒店名
 */
public class HotelPushServiceCacheBean extends PageCacheBean {
    public long orderID = 0;
    public int hotelID = 0;
    public String hotelName = "";
}
