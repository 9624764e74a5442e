/*
 * Holds the page state for one hotel's keyword-filtered comment list: the hotel and its data type,
 * the search and sort text, the keyword list, the comments shown and their total. Every field
 * starts as zero, an empty string, an empty list or the normal-hotel type, so nothing is null
 * before a response fills it.
 */
package ctrip.android.hotel.comment.bean;

import ctrip.android.basebusiness.pagedata.PageCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.android.hotel.view.common.constant.HotelConstant;

import java.util.ArrayList;

public class HotelCommentKeywordCacheBean extends PageCacheBean {
    public int hotelId = 0;
    public HotelConstant.HotelDataType hotelDataType = HotelConstant.HotelDataType.NormalHotel;
    public String searchText = "";
    public String sortText = "";
    public ArrayList<HotelCommentKeywordInformationModel> keywordList = new ArrayList<>();
    public ArrayList<HotelCommentViewModel> commentViewModels = new ArrayList<>();
    public int commentTotal = 0;

    public HotelCommentKeywordCacheBean() {
    }
}
