/*
 * Holds the page state of a hotel comment search: the hotel's ID, data type and name, the search
 * keyword with its keyword options, the loaded comment view models and a separate total count. It
 * has no logic, and every field starts empty, zero or NormalHotel.
 */
package ctrip.android.hotel.comment.bean;

import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.basebusiness.pagedata.PageCacheBean;

import java.util.ArrayList;

public class HotelCommentSearchCacheBean extends PageCacheBean {
    public int hotelID = 0;
    public HotelConstant.HotelDataType hotelDataType = HotelConstant.HotelDataType.NormalHotel;
    public String hotelName = "";
    public String keyword = "";
    public ArrayList<HotelCommentKeywordInformationModel> keywordList = new ArrayList();
    public ArrayList<HotelCommentViewModel> commentList = new ArrayList();
    public int commentTotal = 0;

    public HotelCommentSearchCacheBean() {
    }
}
