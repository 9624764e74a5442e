/*
 * Builds the text, link and image to share for each of ten share targets from one map of share
 * fields. setShareViewModel asks getShareInfo once per target and collects the results in a map
 * keyed by share type. getShareInfo reads the fields, adds an encrypted user id to the link for a
 * logged-in member, and lays out title and description differently per target.
 */
package ctrip.android.hotel.comment.bean.viewmodel;

import ctrip.business.ViewModel;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.share.CTShare.CTShareType;
import ctrip.foundation.util.EncryptUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

public class HotelCommentShareInfoViewModel extends ViewModel {
    /**
     * Keys read from the shareInfo map in getShareInfo; a missing key reads as an empty string.
     */
    public static final String SHARE_DESCRIPTION = "share_description";
    public static final String SHARE_HOTEL_NAME = "share_hotel_name";
    public static final String SHARE_IMAGE_URL = "share_image_url";
    public static final String SHARE_RECOMMEND_REMARK = "share_recommend_remark";
    public static final String SHARE_SCORE = "share_score";
    public static final String SHARE_WEB_URL = "share_web_url";
    public String description = "";
    public String imageURL = "";
    public String title = "";
    public String webURL = "";


    /**
     * getShareInfo never returns null, so the returned map holds an entry for each of the ten
     * listed types.
     */
    public static HashMap<CTShareType, HotelCommentShareInfoViewModel> setShareViewModel(HashMap<String, String> shareInfo) {
        HashMap<CTShareType, HotelCommentShareInfoViewModel> shareMap = new HashMap();
        CTShareType[] types = new CTShareType[]{CTShareType.CTShareTypeWeixinFriend, CTShareType.CTShareTypeWeixinCircle, CTShareType.CTShareTypeQQ, CTShareType.CTShareTypeQQZone, CTShareType.CTShareTypeSinaWeibo, CTShareType.CTShareTypeSMS, CTShareType.CTShareTypeEmail, CTShareType.CTShareTypeCopy, CTShareType.CTShareTypeOSMore, CTShareType.CTShareTypeIM};
        for (CTShareType type : types) {
            HotelCommentShareInfoViewModel viewModel = getShareInfo(type, shareInfo);
            if (viewModel != null) {
                shareMap.put(type, viewModel);
            }
        }
        return shareMap;
    }

    /**
     * shareInfo must not be null. Example: score "4.8", hotel "H" and remark "R" give the title
     * "4.8,H R" for title-based targets. An empty score drops the prefix and its comma, giving "H
     * R".
     */
    public static HotelCommentShareInfoViewModel getShareInfo(CTShareType type, HashMap<String, String> shareInfo) {
        String prefixScore;
        String score = shareInfo.get(SHARE_SCORE) != null ? shareInfo.get(SHARE_SCORE) : "";
        if (score.isEmpty()) {
            prefixScore = "";
        } else {
            prefixScore = score + ",";
        }
        String hotelName = shareInfo.get(SHARE_HOTEL_NAME) != null ? shareInfo.get(SHARE_HOTEL_NAME) : "";
        String recommandRemark = shareInfo.get(SHARE_RECOMMEND_REMARK) != null ? shareInfo.get(SHARE_RECOMMEND_REMARK) : "";
        String description = shareInfo.get(SHARE_DESCRIPTION) != null ? shareInfo.get(SHARE_DESCRIPTION) : "";
        String url = shareInfo.get(SHARE_WEB_URL) != null ? shareInfo.get(SHARE_WEB_URL) : "";
        String imgURL = shareInfo.get(SHARE_IMAGE_URL) != null ? shareInfo.get(SHARE_IMAGE_URL) : "";
        HotelCommentShareInfoViewModel viewModel = new HotelCommentShareInfoViewModel();
        // The uid parameter is added only when the URL is non-empty, a member is logged in and the
        // user id is non-empty. If encryption throws, the stack trace is printed and the URL is
        // kept without uid.
        if (!StringUtil.emptyOrNull(url) && CtripLoginManager.isMemberLogin() && !StringUtil.emptyOrNull(CtripLoginManager.getUserModel().userID)) {
            try {
                url = url + "&uid=" + EncryptUtil.encrypt(CtripLoginManager.getUserModel().userID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (type) {
            // SMS, email and copy put everything into the description after a fixed hashtag prefix
            // and leave the title empty.
            case CTShareTypeSMS:
            case CTShareTypeEmail:
            case CTShareTypeCopy:
                viewModel.title = "";
                viewModel.description = String.format("#携程旅行# %s%s %s。%s", prefixScore, hotelName, recommandRemark, description);
                viewModel.webURL = url;
                viewModel.imageURL = imgURL;
                break;
            // Same layout as the SMS case, with a trailing mention appended after the description.
            case CTShareTypeSinaWeibo:
                viewModel.title = "";
                viewModel.description = String.format("#携程旅行# %s%s %s。%s @携程旅行，", prefixScore, hotelName, recommandRemark, description);
                viewModel.webURL = url;
                viewModel.imageURL = imgURL;
                break;
            // These two targets get only a title; the description is left empty.
            case CTShareTypeIM:
            case CTShareTypeWeixinCircle:
                viewModel.title = String.format("%s%s %s", prefixScore, hotelName, recommandRemark);
                viewModel.description = "";
                viewModel.webURL = url;
                viewModel.imageURL = imgURL;
                break;
            // These targets get the title plus the raw description text.
            case CTShareTypeWeixinFriend:
            case CTShareTypeQQ:
            case CTShareTypeQQZone:
            case CTShareTypeOSMore:
                viewModel.title = String.format("%s%s %s", prefixScore, hotelName, recommandRemark);
                viewModel.description = description;
                viewModel.webURL = url;
                viewModel.imageURL = imgURL;
                break;
            // Not reached by the ten types setShareViewModel passes; any other type gets a model
            // whose fields all stay empty.
            default:
                break;
        }
        return viewModel;
    }
}
