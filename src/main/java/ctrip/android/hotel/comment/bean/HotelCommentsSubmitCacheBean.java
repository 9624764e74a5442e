/*
 * Holds the state of the comment submission page and copies its result fields into the result
 * page's cache bean. The constructor builds a fixed list of traveler-identity choices and loads
 * the default image-tag group from the module config. refreshImgTag later swaps in the hotel or
 * inn group. Tag names and numeric IDs live in two index-aligned lists, and the two lookup methods
 * translate between them.
 */
package ctrip.android.hotel.comment.bean;

import ctrip.android.hotel.comment.bean.viewmodel.CommentSubmitViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentRuleViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentShareInfoViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.android.hotel.model.model.HotelModuleConfigSimpleGroupInformationModel;
import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;
import ctrip.android.hotel.viewmodel.utils.HotelCommentUtil;
import ctrip.business.share.CTShare;
import ctrip.foundation.util.StringUtil;
import ctrip.android.basebusiness.pagedata.PageCacheBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelCommentsSubmitCacheBean extends PageCacheBean {
    public int hotelIdComment = 0;
    public long orderId = 0L;
    public String ratPoint = "0.0";
    public String raAtPoint = "0.0";
    public String servPoint = "0.0";
    public String faclPoint = "0.0";
    public String subject = "";
    public String content = "";
    public CommentSubmitViewModel selectIdentity = null;

    public String hotelNameComment = "";
    public int commentId = 0;
    public int hotelDataType = 0;
    public int cityID = 0;
    public int hotelId = 0;
    public String resultMessage = "";

    public ArrayList<HotelCommentUploadImageInformationModel> imageInfoList = new ArrayList<>();
    /**
     * imageTag and imageTagIdList are parallel: the name at index i belongs to the ID at index i,
     * and loadImageTags always replaces both together.
     */
    public ArrayList<String> imageTag = null;
    private ArrayList<Integer> imageTagIdList = null;
    public HotelCommentRuleViewModel commentRuleModel = new HotelCommentRuleViewModel();
    public HotelCommentViewModel masterCommentViewModel = null;
    public HashMap<CTShare.CTShareType, HotelCommentShareInfoViewModel> shareInfoMap = new HashMap<>();
    public ArrayList<CommentSubmitViewModel> userIdentityListForDisplay = null;

    public HotelCommentsSubmitCacheBean() {
        userIdentityListForDisplay = buildUserIdentityList();
        loadImageTags(HotelCommentUtil.ImageTagGroupType_Default);
    }

    /**
     * Returns seven choices in fixed display order, each with dataID equal to dataValue: codes 10,
     * 40, 70, 30, 50, 60, and finally 0 for the catch-all entry.
     */
    private ArrayList<CommentSubmitViewModel> buildUserIdentityList() {
        ArrayList<CommentSubmitViewModel> userIdentityList = new ArrayList<>();
        CommentSubmitViewModel businessTrip = new CommentSubmitViewModel();
        businessTrip.dataID = "10";
        businessTrip.dataName = "商务出差";
        businessTrip.dataValue = "10";
        userIdentityList.add(businessTrip);
        CommentSubmitViewModel friendTrip = new CommentSubmitViewModel();
        friendTrip.dataID = "40";
        friendTrip.dataName = "朋友出游";
        friendTrip.dataValue = "40";
        userIdentityList.add(friendTrip);
        CommentSubmitViewModel lovers = new CommentSubmitViewModel();
        lovers.dataID = "70";
        lovers.dataName = "情侣出游";
        lovers.dataValue = "70";
        userIdentityList.add(lovers);
        CommentSubmitViewModel parentChildTour = new CommentSubmitViewModel();
        parentChildTour.dataID = "30";
        parentChildTour.dataName = "家庭亲子";
        parentChildTour.dataValue = "30";
        userIdentityList.add(parentChildTour);
        CommentSubmitViewModel selfTrip = new CommentSubmitViewModel();
        selfTrip.dataID = "50";
        selfTrip.dataName = "独自旅行";
        selfTrip.dataValue = "50";
        userIdentityList.add(selfTrip);
        CommentSubmitViewModel someoneOrder = new CommentSubmitViewModel();
        someoneOrder.dataID = "60";
        someoneOrder.dataName = "代人预订";
        someoneOrder.dataValue = "60";
        userIdentityList.add(someoneOrder);
        CommentSubmitViewModel other = new CommentSubmitViewModel();
        other.dataID = "0";
        other.dataName = "其他";
        other.dataValue = "0";
        userIdentityList.add(other);
        return userIdentityList;
    }

    /**
     * Resets the score, text, identity and order fields to their constructor defaults. The
     * exception is userIdentityListForDisplay, which becomes an empty list rather than being
     * rebuilt, so no identity choices remain unless the list is set again. The image, tag, share,
     * rule and master-comment fields keep their values.
     */
    public void cleanCommentDate() {
        hotelIdComment = 0;
        orderId = 0L;
        ratPoint = "0.0";
        raAtPoint = "0.0";
        servPoint = "0.0";
        faclPoint = "0.0";
        subject = "";
        content = "";
        this.userIdentityListForDisplay = new ArrayList<>();
        selectIdentity = null;

        hotelNameComment = "";
        commentId = 0;
        hotelDataType = 0;
        cityID = 0;
        hotelId = 0;
        resultMessage = "";
    }

    // Collects tag names and their numeric ids for the first config group matching the given type
    private void loadImageTags(String imageTagType) {
        // Fresh lists are made on every call, so tags from an earlier group never linger; if no
        // group matches, both lists stay empty and the lookups return their defaults.
        this.imageTag = new ArrayList<>();
        this.imageTagIdList = new ArrayList<>();
        for (HotelModuleConfigSimpleGroupInformationModel infoModel : (List<HotelModuleConfigSimpleGroupInformationModel>) (List) HotelModuleConfigManager.getCommentsTagInfoModel()) {
            if (!imageTagType.equalsIgnoreCase(infoModel.groupType)) continue;
            for (HotelBasicItemSettingModel tagModel : infoModel.groupItemsList) {
                // An item with a null or empty itemKey is left out of both lists at once, which
                // keeps names and IDs aligned; a non-numeric key makes Integer.valueOf throw
                // NumberFormatException.
                if (!StringUtil.emptyOrNull(tagModel.itemKey)) {
                    this.imageTag.add(tagModel.itemName);
                    this.imageTagIdList.add(Integer.valueOf(tagModel.itemKey));
                }
            }
            // Only the first group whose type matches, ignoring case, is used.
            break;
        }
    }

    /**
     * Maps a name to its ID by position: with imageTag [A, B] and IDs [3, 7], B sits at index 1
     * and yields 7. An absent name yields 0, and a repeated name yields the ID of its first
     * occurrence.
     */
    public int getImageTagIdBy(String tag) {
        int result = 0;
        if (null != imageTagIdList && null != imageTag) {
            int index = this.imageTag.indexOf(tag);
            if (index >= 0 && index < imageTag.size()) {
                result = imageTagIdList.get(index);
            }
        }
        return result;
    }

    /**
     * The int is boxed, so indexOf matches by value: with IDs [3, 7], 7 gives index 1 and the name
     * B. An unknown ID yields an empty string.
     */
    public String getImageTagValueBy(int tagId) {
        String result = "";
        if (null != imageTagIdList && null != imageTag) {
            int index = imageTagIdList.indexOf(tagId);
            if (index >= 0 && index < imageTagIdList.size()) {
                result = imageTag.get(index);
            }
        }
        return result;
    }

    @Override
    public void saveViewData(String key, PageCacheBean beanData) {
        super.saveViewData(key, beanData);
        // Copies only when the key names the comment result page and the target is a
        // HotelCommentResultCacheBean, and instanceof already rejects null. The share map and
        // image list are assigned by reference, so the result bean shares those objects with this
        // one.
        if ("hotel_inland_comment#hotel_ordercomment_result#hotel_inland_comment".equals(key) && beanData != null && beanData instanceof HotelCommentResultCacheBean) {
            HotelCommentResultCacheBean target = (HotelCommentResultCacheBean) beanData;
            target.cityID = cityID;
            target.hotelDataType = hotelDataType;
            target.hotelId = hotelId;
            target.mOrderCommitMsg = resultMessage;
            target.hotelName = hotelNameComment;
            target.commentId = commentId;
            target.shareInfoMap = shareInfoMap;
            target.imageInfoList = imageInfoList;
            target.orderId = orderId;
        }
    }

    /**
     * true selects the hotel tag group and false the inn group; either call replaces the tags the
     * constructor loaded.
     */
    public void refreshImgTag(boolean isHotel) {
        String groupType = isHotel ? HotelCommentUtil.ImageTagGroupType_Hotel : HotelCommentUtil.ImageTagGroupType_Inn;
        loadImageTags(groupType);
    }
}
