/*
 * Converts server comment details into display models. changeModel copies plain fields, formats
 * the score, parses highlight ranges and reads display settings by item type. It also decodes flag
 * bits into boolean switches, and turns reply entries into an appended-comment model and a reply
 * model through the two nested classes. Image lists for both the comment and its appended comment
 * go through HotelCommentImageViewModel.changeModel.
 */
package ctrip.android.hotel.comment.bean.viewmodel;

import android.text.TextUtils;

import ctrip.android.basebusiness.sotp.models.BasicItemSettingModel;
import ctrip.android.hotel.comment.model.model.CommentDetailModel;
import ctrip.android.hotel.model.model.HotelCommentReplyInformationModel;
import ctrip.android.hotel.model.model.HotelShareInfoModel;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.viewmodel.utils.HotelCommentUtil;
import ctrip.business.ViewModel;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

public class HotelCommentViewModel extends ViewModel {
    public int commentId = 0;
    public String commentUsefulInfo = "";
    public String displayCommentOrderType = "";
    public int hotelID = 0;
    public HotelShareInfoModel hotelShareInfoModel = new HotelShareInfoModel();
    public String hotelName = "";
    public HotelConstant.HotelDataType hotelType = HotelConstant.HotelDataType.NormalHotel;
    public String createDate = "";
    public String checkInDate = "";
    public String content = "";
    /**
     * Stays empty unless changeModel set it from a positive score of source type 1; holds one
     * decimal, e.g. "5.0".
     */
    public String custPoint = "";
    public boolean isCanAppendComment = false;
    public boolean isMyComment = false;
    public boolean isUsefulButtonEnable = false;
    public int roomID = 0;
    public String identityRemark = "";
    public ArrayList<HotelCommentImageViewModel> imageInfosList = new ArrayList();
    public int usefulCount = 0;
    public int userCommentLevel = 0;
    public String nickName = "";
    public String roomName = "";
    public String statusRemark = "";
    public int sourceType = 0;
    public boolean showShareButton = false;
    public boolean showUsefulButton = true;
    public boolean isExpanded = false;
    /**
     * Each entry is {start, end} with 0 <= start < end, as enforced by parseHighlightPosition.
     */
    public ArrayList<int[]> highlightPositionList = new ArrayList();
    /**
     * This and replyInfoViewModel stay null unless the reply list has an entry of category 1 or 2
     * respectively.
     */
    public HotelAdditionalCommentViewModel additionalCommentViewModel = null;
    public HotelReplyInfoViewModel replyInfoViewModel = null;
    public boolean isHighQualityComment = false;
    public boolean isShowSamekind = false;
    public String sameKindPeopleCommentTitle = "";
    public String sameKindPeopleCommentUrl = "";
    public boolean isSimilarShow = false;

    /**
     * Null entries in models are skipped, so the result can be shorter than the input.
     */
    public static ArrayList<HotelCommentViewModel> changeModel(ArrayList<CommentDetailModel> models, HotelCommentUtil.HotelModuleConfigGetter configGetter) {
        ArrayList<HotelCommentViewModel> viewModels = new ArrayList();
        for (CommentDetailModel model : models) {
            if (model != null) {
                HotelCommentViewModel commentViewModel = new HotelCommentViewModel();
                commentViewModel.hotelID = model.hotelId;
                commentViewModel.hotelName = model.hotelName;
                // Only hotelDataType 2 maps to OverseasHotel; every other value, including 0,
                // gives NormalHotel.
                commentViewModel.hotelType = model.hotelDataType == 2 ? HotelConstant.HotelDataType.OverseasHotel : HotelConstant.HotelDataType.NormalHotel;
                commentViewModel.roomID = model.roomID;
                commentViewModel.nickName = model.nickName;
                commentViewModel.checkInDate = model.checkinDate;
                commentViewModel.createDate = model.createDate;
                // The score is shown only for source type 1 and a value above zero. For example,
                // "5" becomes "5.0", while 0 or a negative value leaves custPoint empty.
                float point = StringUtil.toFloat(model.custPoint);
                if (model.sourceType == 1 && point > 0.0f) {
                    commentViewModel.custPoint = String.format("%.1f", point);
                }
                commentViewModel.content = model.content;
                commentViewModel.identityRemark = model.identityText;
                // statusRemark is copied only for status 2; otherwise it keeps its empty default.
                if (model.status == 2) {
                    commentViewModel.statusRemark = model.statusRemark;
                }
                commentViewModel.roomID = model.roomID;
                commentViewModel.roomName = model.roomName;
                commentViewModel.userCommentLevel = model.userCommentLevel;
                commentViewModel.imageInfosList = HotelCommentImageViewModel.changeModel(model.imageInfosList, model.content, configGetter);
                String[] groups;
                // highlightPosition is a list of "start/end" pairs separated by "|". For example,
                // "3/7|5/5|10/12" keeps {3,7} and {10,12}, and drops 5/5 because start must be
                // below end.
                if (!TextUtils.isEmpty(model.highlightPosition)) {
                    groups = model.highlightPosition.split("\\|");
                    for (String group : groups) {
                        int[] groupPosArr = parseHighlightPosition(group);
                        if (groupPosArr != null) {
                            commentViewModel.highlightPositionList.add(groupPosArr);
                        }
                    }
                }
                // Item types 1 to 4 fill the order label, the useful text, the same-kind title and
                // the same-kind URL. Other types are ignored, and a repeated type keeps the last
                // value.
                for (BasicItemSettingModel basicItemSettingModel : model.displaySettingsList) {
                    if (basicItemSettingModel.itemType == 1) {
                        commentViewModel.displayCommentOrderType = basicItemSettingModel.itemValue;
                    } else if (basicItemSettingModel.itemType == 2) {
                        commentViewModel.commentUsefulInfo = basicItemSettingModel.itemValue;
                    } else if (basicItemSettingModel.itemType == 3) {
                        commentViewModel.sameKindPeopleCommentTitle = basicItemSettingModel.itemValue;
                    } else if (basicItemSettingModel.itemType == 4) {
                        commentViewModel.sameKindPeopleCommentUrl = basicItemSettingModel.itemValue;
                    }
                }
                commentViewModel.commentId = model.commentId;
                commentViewModel.usefulCount = model.usefulCount;
                commentViewModel.sourceType = model.sourceType;
                // Flag bits: 1 append allowed, 2 show useful button, 4 useful button enabled, 8
                // own comment, 16 high quality, 32 same-kind shown. Example: flagBitMap 10 (8 + 2)
                // shows the useful button and marks the comment as own, which shows share; the
                // other flags are false. The true default of showUsefulButton is always
                // overwritten here.
                commentViewModel.showUsefulButton = (model.flagBitMap & 2) == 2;
                commentViewModel.isUsefulButtonEnable = (model.flagBitMap & 4) == 4;
                commentViewModel.isCanAppendComment = (model.flagBitMap & 1) == 1;
                commentViewModel.isMyComment = (model.flagBitMap & 8) == 8;
                // The share button has no flag bit of its own and follows ownership only.
                commentViewModel.showShareButton = commentViewModel.isMyComment;
                commentViewModel.isHighQualityComment = (model.flagBitMap & 16) == 16;
                commentViewModel.isShowSamekind = (model.flagBitMap & 32) == 32;
                // Category 1 becomes the appended comment, with its delay measured from this
                // comment's createDate, and category 2 becomes the reply. A later entry of the
                // same category replaces an earlier one, and other categories are ignored.
                for (HotelCommentReplyInformationModel replyItemModel : model.replyItemList) {
                    if (replyItemModel.category == 1) {
                        commentViewModel.additionalCommentViewModel = HotelAdditionalCommentViewModel.fromAppendInformation(replyItemModel, commentViewModel.createDate, configGetter);
                    } else if (replyItemModel.category == 2) {
                        commentViewModel.replyInfoViewModel = HotelReplyInfoViewModel.fromReplyInformation(replyItemModel);
                    }
                }
                commentViewModel.hotelShareInfoModel = model.hotelShareInfoModel;
                viewModels.add(commentViewModel);
            }
        }
        return viewModels;
    }

    /**
     * Accepts only "start/end" with exactly two parts, e.g. "3/7" gives {3, 7}. An empty string,
     * "3/7/9", a negative start or start >= end gives null, which the caller drops.
     */
    private static int[] parseHighlightPosition(String highlightPositionStr) {
        if (!TextUtils.isEmpty(highlightPositionStr)) {
            String[] arr = highlightPositionStr.split("\\/");
            if (arr.length == 2) {
                int[] groupPosArr = new int[]{StringUtil.toInt(arr[0]), StringUtil.toInt(arr[1])};
                if (groupPosArr[0] < 0 || groupPosArr[0] >= groupPosArr[1]) {
                    return null;
                }
                return groupPosArr;
            }
        }
        return null;
    }

    /**
     * Follow-up to a comment: its text, its images and the whole days between the original
     * createDate and its own.
     */
    public static class HotelAdditionalCommentViewModel extends ViewModel {
        public int appendDelayedDay = 0;
        public String content = "";
        public ArrayList<HotelCommentImageViewModel> imageInfosList = new ArrayList();
        public boolean isExpanded = false;

        private static HotelAdditionalCommentViewModel fromAppendInformation(HotelCommentReplyInformationModel model, String commentDate, HotelCommentUtil.HotelModuleConfigGetter configGetter) {
            HotelAdditionalCommentViewModel appendViewModel = new HotelAdditionalCommentViewModel();
            appendViewModel.content = model.content;
            // The compareDateStringByLevel result is divided by 86,400,000 (milliseconds per day)
            // and cast to int, so a part day is cut off: 1.5 days gives 1. Math.abs keeps the
            // count non-negative whichever date is later.
            appendViewModel.appendDelayedDay = Math.abs((int) (DateUtil.compareDateStringByLevel(commentDate, model.createDate, 2) / 86400000));
            appendViewModel.imageInfosList = HotelCommentImageViewModel.changeModel(model.imageInfosList, model.content, configGetter);
            return appendViewModel;
        }
    }

    /**
     * Reply model carrying only text and an expand flag; fromReplyInformation copies content
     * alone.
     */
    public static class HotelReplyInfoViewModel extends ViewModel {
        public String content = "";
        public boolean isExpanded = false;

        private static HotelReplyInfoViewModel fromReplyInformation(HotelCommentReplyInformationModel model) {
            HotelReplyInfoViewModel replyViewModel = new HotelReplyInfoViewModel();
            replyViewModel.content = model.content;
            return replyViewModel;
        }
    }
}
