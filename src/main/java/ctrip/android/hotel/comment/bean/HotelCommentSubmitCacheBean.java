/*
 * Holds the state of the hotel comment submit page: the trip-type options and the chosen one,
 * average point strings, ids, remark, uploaded images, share info and the image tag names with
 * their numeric values. The constructor builds the trip-type options and loads the default tag
 * group from the module config. The two tag lists stay index-aligned for getItemValue. After
 * submission, fillResultBean copies ids, score and shared data into the result page's bean, and
 * resetData clears the order and comment fields for reuse.
 */
package ctrip.android.hotel.comment.bean;

import ctrip.android.basebusiness.pagedata.PageCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.CommentSubmitViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentRuleViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentShareInfoViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;
import ctrip.android.hotel.view.UI.abt.HotelABTMaping;
import ctrip.android.hotel.model.model.HotelModuleConfigSimpleGroupInformationModel;
import ctrip.android.hotel.viewmodel.utils.HotelCommentUtil;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.share.CTShare;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelCommentSubmitCacheBean extends PageCacheBean {
    public ArrayList<CommentSubmitViewModel> submitViewModelList;
    public String avgPointFirst = "0.0";
    public String avgPointFourth = "0.0";
    public String avgPointSecond = "0.0";
    public String avgPointThird = "0.0";
    public int cityId;
    public int commentId;
    /**
     * Stays null until a trip type is chosen; the constructor and resetData both set it back to
     * null.
     */
    public CommentSubmitViewModel selectedSubmitModel;
    public String searchKeyword = "";
    public String remark = "";
    public ArrayList<String> tagNames;
    public ArrayList<Integer> tagValues;
    public int commentType = 0;
    public long orderId = 0;
    public int statusCode = 0;
    public int hotelDataType = 0;
    public ArrayList<HotelCommentUploadImageInformationModel> imageInfoList = new ArrayList<>();
    public HotelCommentRuleViewModel commentRuleViewModel = new HotelCommentRuleViewModel();
    public HotelCommentViewModel hotelCommentViewModel = null;
    public HashMap<CTShare.CTShareType, HotelCommentShareInfoViewModel> shareInfoMap = new HashMap<>();
    public String orderCommitMsg = "";
    public boolean isAnonymousComment = false;
    public String luckDrawUrl = "";
    public boolean isSubmitted = false;
    public String userNickname = "";
    public String commentContent = "";
    public String commentTitle = "";
    public int hotelId = 0;
    public int commentScore = 0;
    public String commentSubject = "";

    /**
     * Returns false for a null bean. Otherwise the result depends only on the experiment hit, not
     * on anything stored in the bean.
     */
    public static boolean isYzydAbtHit(HotelCommentSubmitCacheBean cacheBean) {
        if (cacheBean == null) {
            return false;
        }
        return HotelABTMaping.ABT_HOD_YZYD.isHitB();
    }

    public HotelCommentSubmitCacheBean() {
        this.submitViewModelList = createSubmitModelList();
        this.selectedSubmitModel = null;
        this.commentTitle = "";
        this.commentId = 0;
        loadTagGroup(HotelCommentUtil.ImageTagGroupType_Default);
    }

    /**
     * Builds the seven trip-type options in a fixed order with ids 10, 40, 70, 30, 50, 60 and then
     * 0. Each option's dataValue equals its dataID.
     */
    private ArrayList<CommentSubmitViewModel> createSubmitModelList() {
        ArrayList<CommentSubmitViewModel> list = new ArrayList<>();
        CommentSubmitViewModel businessTrip = new CommentSubmitViewModel();
        businessTrip.dataID = "10";
        businessTrip.dataName = "商务出差";
        businessTrip.dataValue = "10";
        list.add(businessTrip);
        CommentSubmitViewModel friendTrip = new CommentSubmitViewModel();
        friendTrip.dataID = "40";
        friendTrip.dataName = "朋友出游";
        friendTrip.dataValue = "40";
        list.add(friendTrip);
        CommentSubmitViewModel lovers = new CommentSubmitViewModel();
        lovers.dataID = "70";
        lovers.dataName = "情侣出游";
        lovers.dataValue = "70";
        list.add(lovers);
        CommentSubmitViewModel parentChildTour = new CommentSubmitViewModel();
        parentChildTour.dataID = "30";
        parentChildTour.dataName = "家庭亲子";
        parentChildTour.dataValue = "30";
        list.add(parentChildTour);
        CommentSubmitViewModel selfTrip = new CommentSubmitViewModel();
        selfTrip.dataID = "50";
        selfTrip.dataName = "独自旅行";
        selfTrip.dataValue = "50";
        list.add(selfTrip);
        CommentSubmitViewModel someoneOrder = new CommentSubmitViewModel();
        someoneOrder.dataID = "60";
        someoneOrder.dataName = "代人预订";
        someoneOrder.dataValue = "60";
        list.add(someoneOrder);
        CommentSubmitViewModel other = new CommentSubmitViewModel();
        other.dataID = "0";
        other.dataName = "其他";
        other.dataValue = "0";
        list.add(other);
        return list;
    }

    /**
     * Clears the order, comment and location ids and the averages. The trip-type list becomes
     * empty rather than rebuilt, so the seven options are gone until the list is reassigned. Tags,
     * images, share info, score and the comment view model are left as they are.
     */
    public void resetData() {
        this.commentType = 0;
        this.orderId = 0L;
        this.avgPointFirst = "0.0";
        this.avgPointSecond = "0.0";
        this.avgPointThird = "0.0";
        this.avgPointFourth = "0.0";
        this.statusCode = 0;
        this.searchKeyword = "";
        this.remark = "";
        this.submitViewModelList = new ArrayList<>();
        this.selectedSubmitModel = null;
        this.commentTitle = "";
        this.commentId = 0;
        this.hotelDataType = 0;
        this.cityId = 0;
        this.hotelId = 0;
        this.orderCommitMsg = "";
    }

    /**
     * Replaces both tag lists, then fills them from the first config group whose type matches,
     * ignoring case. If no group matches, both lists stay empty.
     */
    public void loadTagGroup(String groupType) {
        this.tagNames = new ArrayList<>();
        this.tagValues = new ArrayList<>();
        List<HotelModuleConfigSimpleGroupInformationModel> commentsTagInfoModel = (List<HotelModuleConfigSimpleGroupInformationModel>) (List) HotelModuleConfigManager.getCommentsTagInfoModel();
        for (HotelModuleConfigSimpleGroupInformationModel group : commentsTagInfoModel) {
            if (groupType.equalsIgnoreCase(group.groupType)) {
                for (HotelBasicItemSettingModel item : group.groupItemsList) {
                    // Items with an empty or null key are skipped. Any other key must parse as an
                    // integer, or Integer.valueOf throws NumberFormatException.
                    if (!StringUtil.emptyOrNull(item.itemKey)) {
                        this.tagNames.add(item.itemName);
                        this.tagValues.add(Integer.valueOf(item.itemKey));
                    }
                }
                // Stops at the first matching group, so later groups of the same type are never
                // read.
                return;
            }
        }
    }

    /**
     * Looks up a value by the index of the name in tagNames. For names A and B with values 3 and
     * 7, the name B gives 7. A missing name or null lists give 0, and a repeated name gives the
     * first match.
     */
    public int getItemValue(String itemName) {
        if (this.tagValues == null || this.tagNames == null) {
            return 0;
        }
        int index = this.tagNames.indexOf(itemName);
        if (index < 0 || index >= this.tagNames.size()) {
            return 0;
        }
        return this.tagValues.get(index).intValue();
    }

    /**
     * Does nothing unless the page name matches the result page and the target is a
     * HotelCommentResultCacheBean. The share map and image list are passed as the same objects, so
     * later changes through either bean show in both.
     */
    public void fillResultBean(String pageName, PageCacheBean cacheBean) {
        if (!"hotel_inland_comment#hotel_ordercomment_result#hotel_inland_comment".equals(pageName) || cacheBean == null || !(cacheBean instanceof HotelCommentResultCacheBean)) {
            return;
        }
        HotelCommentResultCacheBean hotelCommentResultCacheBean = (HotelCommentResultCacheBean) cacheBean;
        hotelCommentResultCacheBean.cityID = this.cityId;
        hotelCommentResultCacheBean.hotelDataType = this.hotelDataType;
        hotelCommentResultCacheBean.hotelId = this.hotelId;
        hotelCommentResultCacheBean.mOrderCommitMsg = this.orderCommitMsg;
        hotelCommentResultCacheBean.commentId = this.commentId;
        hotelCommentResultCacheBean.shareInfoMap = this.shareInfoMap;
        hotelCommentResultCacheBean.imageInfoList = this.imageInfoList;
        hotelCommentResultCacheBean.orderId = this.orderId;
        hotelCommentResultCacheBean.commentScore = this.commentScore;
        hotelCommentResultCacheBean.isHideDpjiInfo = !CtripLoginManager.isMemberLogin() || this.hotelCommentViewModel != null || this.orderId <= 0;
    }

    /**
     * Picks the hotel tag group for hotel images and the inn tag group otherwise, replacing
     * whatever tags were loaded before.
     */
    public void loadTagGroupByHotel(boolean isHotelImage) {
        if (isHotelImage) {
            loadTagGroup(HotelCommentUtil.ImageTagGroupType_Hotel);
        } else {
            loadTagGroup(HotelCommentUtil.ImageTagGroupType_Inn);
        }
    }
}
