/*
 * Opens a custom share panel for a comment. The shareInfo map is turned into one view model per
 * share channel once, before the panel opens. The panel then asks the data-source listener for
 * each channel's model, and a channel with no entry gets an empty view model.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;

import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentShareInfoViewModel;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;

import java.util.HashMap;

/**
 * 点评分享：按渠道生成分享内容并打开分享面板
 */
public class HotelCommentShareActivity {

	/**
	 * shareInfo holds the HotelCommentShareInfoViewModel.SHARE_* keys.
	 */
	public static void launchCustomShare(Activity activity, HashMap<String, String> shareInfo) {
		// Built once and made final so that the listener below can read it each time the panel
		// asks.
		final HashMap<CTShare.CTShareType, HotelCommentShareInfoViewModel> shareInfoMap = HotelCommentShareInfoViewModel.setShareViewModel(shareInfo);
		new CTShare(activity, "hotel_comment_share").doCustomShare(new CTShare.CTShareDataSourceListener() {
			@Override
			public CTShareModel getShareModel(CTShare.CTShareType type) {
				// A channel missing from the map falls back to a fresh view model, so the
				// CTShareModel gets that model's default fields.
				HotelCommentShareInfoViewModel shareViewModel = shareInfoMap.get(type);
				if (shareViewModel == null) {
					shareViewModel = new HotelCommentShareInfoViewModel();
				}
				return new CTShareModel(shareViewModel.title, shareViewModel.description, shareViewModel.webURL, shareViewModel.imageURL);
			}
		}, new CTShare.CTShareResultListener() {
			@Override
			public void onShareResultBlock(CTShare.CTShareResult result, CTShare.CTShareType type, String resultMsg) {
			}
		});
	}
}
