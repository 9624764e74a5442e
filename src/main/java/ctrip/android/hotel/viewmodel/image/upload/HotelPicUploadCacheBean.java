/*
 * Page cache data holding a city id, hotel id and hotel data type, defaulting to 0, 0 and
 * NormalHotel.
 */
package ctrip.android.hotel.viewmodel.image.upload;

import ctrip.android.basebusiness.pagedata.PageCacheBean;
import ctrip.android.hotel.view.common.constant.HotelConstant.HotelDataType;

/**
 * 点评图片分类查询的数据：点评的城市、酒店与酒店类型
 */
public class HotelPicUploadCacheBean extends PageCacheBean {
    public int commentCityId = 0;
    public int commentHotelId = 0;
    public HotelDataType hotelDataType = HotelDataType.NormalHotel;
}
