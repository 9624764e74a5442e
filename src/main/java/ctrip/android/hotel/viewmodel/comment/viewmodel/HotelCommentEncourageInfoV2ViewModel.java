/*
 * Reads the comment-encourage settings (word thresholds and their points, extra points, the
 * lottery event id and the rule page URL) from the "commentEncourage" section of the module
 * settings into a new view model, and answers the A/B switch from the same section. Each call
 * reads the settings afresh; nothing is kept between calls.
 */
package ctrip.android.hotel.viewmodel.comment.viewmodel;

import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;
import ctrip.business.ViewModel;

import org.json.JSONObject;

/**
 * 点评激励 2.0：写点评的积分规则与抽奖活动，取自 settings 的 commentEncourage 部分
 */
public class HotelCommentEncourageInfoV2ViewModel extends ViewModel {
    /**
     * Section key also read by HotelCommentEncourageInfoViewModel.
     */
    public static final String SECTION = "commentEncourage";

    /** 写满 typeMin 个字得 pointMin 积分 */
    public int typeMin = 0;
    public int pointMin = 0;
    /** 写满 typeMax 个字得 pointMax 积分 */
    public int typeMax = 0;
    public int pointMax = 0;
    /** 超过 typeMax 个字提交即得的积分 */
    public int pointOther = 0;
    /** 点评较少的酒店的额外积分 */
    public int pointAddition1 = 0;
    public int pointAddition2 = 0;
    /** 点评抽奖的活动 id */
    public int commentEventId = 0;
    /** 积分规则页 */
    public String pointRuleUrl = "";

    public static HotelCommentEncourageInfoV2ViewModel parseFromJson() {
        JSONObject config = HotelModuleConfigManager.getModuleConfig(SECTION);
        HotelCommentEncourageInfoV2ViewModel info = new HotelCommentEncourageInfoV2ViewModel();
        // optInt gives 0 for a missing key, so absent settings leave the fields at their defaults.
        info.typeMin = config.optInt("typeMin");
        info.pointMin = config.optInt("pointMin");
        info.typeMax = config.optInt("typeMax");
        info.pointMax = config.optInt("pointMax");
        info.pointOther = config.optInt("pointOther");
        info.pointAddition1 = config.optInt("pointAddition1");
        info.pointAddition2 = config.optInt("pointAddition2");
        info.commentEventId = config.optInt("commentEventId");
        // Falls back to an empty string when the key is missing.
        info.pointRuleUrl = config.optString("pointRuleUrl", "");
        return info;
    }

    /**
     * 点评激励 2.0 的 A/B 结果：A 版本，除非 settings 的 abTestingResult2 为 "B"
     */
    public static boolean getABTestingResult2() {
        // True only when the value is "B" in any letter case; a missing key or any other value
        // counts as A and gives false.
        return "B".equalsIgnoreCase(HotelModuleConfigManager.getModuleConfig(SECTION).optString("abTestingResult2", "A"));
    }
}
