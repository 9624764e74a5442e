/*
 * View half of the share card. It holds the title, upload entry, rule row, two points layouts and
 * the luck-draw text, and binds their clicks to the presenter. updateView sets the initial state
 * from the cached commit message, draw URL, empty-image flag and score. refreshUpLoadButtonSate
 * and updateLuckDrawLayout later change the same upload and points layouts after a gallery result
 * or a draw-status broadcast. Most points and rule visibility depends on getABTestingResult2
 * together with a non-empty draw URL.
 */
package ctrip.android.hotel.comment.edit.result.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.mvplib.ClickBinder;
import ctrip.android.hotel.comment.mvplib.ViewImpl;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.android.hotel.viewmodel.comment.viewmodel.HotelCommentEncourageInfoV2ViewModel;
import ctrip.foundation.util.StringUtil;

/**
 * 描述：酒店点评提交完成 - 成功分享Fragment
 */
public class HotelOrderCommentResultShareFragmentView extends ViewImpl {
    private TextView titleText;
    private View uploadLayout;
    private TextView actionText;
    private View ruleLayout;
    private Button shareButton;
    private View pointsLayoutA;
    private View pointsLayoutB;
    private TextView luckDrawText;

    @Override
    public int getLayoutId() {
        return R.layout.hotel_comment_result_share_fragment_layout;
    }

    @Override
    public void created() {
        titleText = (TextView) findViewById(R.id.hotel_order_comment_result_share_title);
        uploadLayout = findViewById(R.id.hotel_comment_result_upload_layout);
        actionText = (TextView) findViewById(R.id.hotel_comment_result_upload_button_action);
        pointsLayoutA = findViewById(R.id.hotel_comment_result_share_point_layout_a);
        pointsLayoutB = findViewById(R.id.hotel_comment_result_share_point_layout_b);
        luckDrawText = (TextView) findViewById(R.id.hotel_comment_result_share_luck_draw);
        ruleLayout = findViewById(R.id.hotel_comment_result_share_rule_layout_a);
        shareButton = (Button) findViewById(R.id.hotel_comment_result_share_button_share);
    }

    @Override
    public void bindEvent() {
        // These four views carry the ids that HotelOrderCommentResultShareFragment.onClick
        // dispatches on.
        ClickBinder.bindClickListeners(mPresenter, actionText, luckDrawText, shareButton, titleText);
    }

    //更新界面
    public void updateView(String commitMsg, String drawUrl, boolean isDefault, int commentScore) {
        if (mRootView == null) {
            return;
        }
        if (!StringUtil.emptyOrNull(commitMsg)) {
            titleText.setText(commitMsg);
        }
        if (HotelUtils.isUnMemberLogin()) {
            // 非会员登录时隐藏上传入口
            uploadLayout.setVisibility(View.GONE);
        } else {
            // isDefault is true when the cached image list is empty, so the upload entry shows
            // only while no images exist.
            uploadLayout.setVisibility(isDefault ? View.VISIBLE : View.GONE);
            // The rule and points tips and the points reward run only for member login; otherwise
            // those layouts keep their layout defaults.
            updateABTestTip(mRootView.getContext(), drawUrl, isDefault);
            showPointsReward(commentScore);
        }
    }

    public void refreshUpLoadButtonSate(Intent data, String drawUrl) {
        if (data != null) {
            // A missing extra counts as false, which keeps the upload entry visible.
            boolean isUploadState = data.getBooleanExtra("is_upload_state", false);
            if (uploadLayout != null) {
                uploadLayout.setVisibility(isUploadState ? View.GONE : View.VISIBLE);
            }
            updateSubmitStatus(isUploadState, drawUrl);
        }
    }

    /**
     * AB 2.0 根据点评提交状态更新积分抽奖分享提示
     *
     * @param isUploadState 是否为上传完成
     */
    private void updateSubmitStatus(boolean isUploadState, String drawUrl) {
        // Both points layouts follow the upload state only when the flag is on and a draw URL
        // exists; otherwise only layout A is hidden and layout B keeps its visibility.
        if (HotelCommentEncourageInfoV2ViewModel.getABTestingResult2() && !StringUtil.emptyOrNull(drawUrl)) {
            if (pointsLayoutA != null) {
                pointsLayoutA.setVisibility(isUploadState ? View.VISIBLE : View.GONE);
            }
            if (pointsLayoutB != null) {
                pointsLayoutB.setVisibility(isUploadState ? View.VISIBLE : View.GONE);
            }
        } else {
            if (pointsLayoutA != null) {
                pointsLayoutA.setVisibility(View.GONE);
            }
        }
    }

    /**
     * AB 2.0 更新积分分享提示
     */
    private void updateABTestTip(Context context, String drawUrl, boolean isDefault) {
        // With the flag on and a URL present, the action text switches to the award-rule string,
        // and isDefault chooses between the rows: no images shows the rule row, existing images
        // show both points rows.
        if (HotelCommentEncourageInfoV2ViewModel.getABTestingResult2() && !StringUtil.emptyOrNull(drawUrl)) {
            actionText.setText(context.getString(R.string.hotel_comment_result_upload_button_check_award_rule));
            ruleLayout.setVisibility(isDefault ? View.VISIBLE : View.GONE);
            pointsLayoutA.setVisibility(isDefault ? View.GONE : View.VISIBLE);
            pointsLayoutB.setVisibility(isDefault ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * AB 2.0 成功分享奖励积分提示
     */
    private void showPointsReward(int point) {
        // A zero or negative score, or the flag off, leaves the title set by updateView untouched.
        if (point > 0 && HotelCommentEncourageInfoV2ViewModel.getABTestingResult2()) {
            SpannableStringBuilder text = new SpannableStringBuilder("点评通过审核后将获得");
            // len marks where the number starts, so only the points text and trailing space get
            // the bold tangerine appearance; score 20 styles "20积分 " after the ten-character
            // prefix.
            int len = text.length();
            text.append(point + "积分 ")
                    .setSpan(new TextAppearanceSpan(mRootView.getContext(), R.style
                            .Hotel_Common_TextAppearance_Theme_Tangerine_Middle_Bold)
                            , len, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mRootView != null && mRootView.getResources() != null) {
                text.append(mRootView.getResources().getString(R.string.hotel_order_comment_result_share_title2));
            }
            titleText.setText(text);
        }
    }

    public void updateLuckDrawLayout(int status) {
        // Only status 1 enables the draw text and shows layout B; any other value disables the
        // text and hides B.
        boolean isCanDraw = status == 1;
        String textStr = isCanDraw ?
                mRootView.getContext().getResources().getString(R.string.hotel_comment_result_share_luck_draw_can_click)
                : mRootView.getContext().getResources().getString(R.string.hotel_comment_result_share_luck_draw_cannot_click);
        if (luckDrawText != null) {
            luckDrawText.setEnabled(isCanDraw);
            luckDrawText.setText(textStr);
        }
        if (pointsLayoutB != null) {
            pointsLayoutB.setVisibility(isCanDraw ? View.VISIBLE : View.GONE);
        }
    }
}
