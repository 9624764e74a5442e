/*
 * Reads only the lottery event id and the show-lottery-icon switch from the same
 * "commentEncourage" settings section that HotelCommentEncourageInfoV2ViewModel uses, afresh on
 * each call.
 */
package ctrip.android.hotel.viewmodel.comment.viewmodel;

import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;
import ctrip.business.ViewModel;

import org.json.JSONObject;

/**
 * 点评激励：点评抽奖活动与抽奖入口开关，取自 settings 的 commentEncourage 部分
 */
public class HotelCommentEncourageInfoViewModel extends ViewModel {
    /** 点评抽奖的活动 id */
    public int commentEventId = 0;

    public static HotelCommentEncourageInfoViewModel parseFromJson() {
        JSONObject config = HotelModuleConfigManager.getModuleConfig(HotelCommentEncourageInfoV2ViewModel.SECTION);
        HotelCommentEncourageInfoViewModel info = new HotelCommentEncourageInfoViewModel();
        // A missing key gives 0.
        info.commentEventId = config.optInt("commentEventId");
        return info;
    }

    /**
     * 是否显示抽奖入口：settings 的 showLotteryIcon
     */
    public static boolean isNeedShowLotteryIcon() {
        // False when the setting is absent.
        return HotelModuleConfigManager.getModuleConfig(HotelCommentEncourageInfoV2ViewModel.SECTION).optBoolean("showLotteryIcon", false);
    }
}
