/*
 * Holds the state of the page shown after a hotel comment is submitted: hotel, city, order and
 * comment ids, the score, uploaded images, share info per share type, lottery links, satisfaction
 * items, Q&A info and related lists. Most of its ids and shared data are copied in by
 * HotelCommentSubmitCacheBean.fillResultBean. It implements Serializable, and so does the nested
 * sign-in model. Each field type must also be serializable for the whole bean to serialize.
 */
package ctrip.android.hotel.comment.bean;

import ctrip.android.basebusiness.pagedata.PageCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentShareInfoViewModel;
import ctrip.android.hotel.comment.model.HotelUserSatisfactionScoreItemModel;
import ctrip.android.hotel.model.model.DetailTagExtendServiceBasicInfoAQ;
import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.android.hotel.model.model.HotelNearbyAttractionsInformationModel;
import ctrip.android.hotel.model.model.HotelWaitCommentInfoModel;
import ctrip.business.share.CTShare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelCommentResultCacheBean extends PageCacheBean implements Serializable {
    public boolean isUserStaticSubmitSucess;
    public List<HotelWaitCommentInfoModel> waitCommentInfoModelList;
    public ArrayList<HotelCommentUploadImageInformationModel> imageInfoList = new ArrayList<>();
    public int cityID = 0;
    public int hotelDataType = 0;
    public int hotelId = 0;
    public int commentId = 0;
    public HashMap<CTShare.CTShareType, HotelCommentShareInfoViewModel> shareInfoMap = new HashMap<>();
    /**
     * Set by the submit bean to true when the member is not logged in, the submit bean has a
     * comment view model, or the order id is zero or negative.
     */
    public boolean isHideDpjiInfo = false;
    public long orderId = 0;
    public String mOrderCommitMsg;
    public String hotelLuckDrawUrl = "";
    public String hotelLuckDrawSecondUrl = "";
    public ArrayList<HotelUserSatisfactionScoreItemModel> hotelUserSatisfactionScoreItemModels = new ArrayList<>();
    public int commentScore = 0;
    public DetailTagExtendServiceBasicInfoAQ hotelQAInfoList = new DetailTagExtendServiceBasicInfoAQ();
    public String commentTitle;
    /**
     * Created up front so its url reads as an empty string before any response fills it.
     */
    public SignInfoModel signInfoModel = new SignInfoModel();
    public String hotelName = "";
    public int waitCommentCount = 0;
    public List<HotelNearbyAttractionsInformationModel> wantToCommentArrayList = new ArrayList<>();
    public String viewMoreUrl = "";

    /**
     * The sign-in entry of the result page: the H5 page it opens.
     */
    public static class SignInfoModel implements Serializable {
        public String url = "";
    }
}
