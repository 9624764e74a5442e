/*
 * Presenter for the rating card shown after a comment is submitted. Each option the user taps is
 * stored in the shared CommentResultManager cache. The submit button sends the stored scores once
 * at least three items are present. The view is refreshed from the cache's isHideDpjiInfo flag at
 * creation and from isUserStaticSubmitSucess after a submit, and a true value hides the whole
 * card.
 */
package ctrip.android.hotel.comment.edit.result.presenter;

import android.os.Bundle;
import android.view.View;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.edit.result.model.CommentResultManager;
import ctrip.android.hotel.comment.edit.result.view.HotelOrderCommentEvaluateFragmentView;
import ctrip.android.hotel.comment.mvplib.FragmentPresenterImpl;

/**
 * 描述：酒店点评提交完成 - 提交Fragment
 */
public class HotelOrderCommentEvaluateFragment extends FragmentPresenterImpl<HotelOrderCommentEvaluateFragmentView>
        implements View.OnClickListener {

    /**
     * 根据缓存刷新界面
     */
    @Override
    public void created(Bundle savedInstanceState) {
        mView.refreshView(CommentResultManager.getInstance().getResultCache().isHideDpjiInfo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hotel_comment_evaluate_button_submit) {
            submitEvaluate();
        }
        else if (v.getTag() != null) {
            // Option views carry their score as a tag whose string must parse as an integer; a
            // non-numeric tag makes Integer.valueOf throw NumberFormatException.
            int tag = Integer.valueOf(v.getTag().toString());
            mView.updateEvaluateDetail(tag);
            CommentResultManager.getInstance().setSatisfactionScore(tag);
        }
    }

    private void submitEvaluate() {
        if (isScoreIncomplete()) {
            mView.showToast(getString(R.string.hotel_comment_evaluate_data_not_incomplete_yet));
        }
        else {
            CommentResultManager.getInstance().submitStaticScores(this, new CommentResultManager.SimpleCallback() {
                @Override
                public void onDone() {
                    // The callback can arrive after the user has left the screen, so it returns
                    // without touching the view when the activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    boolean result = CommentResultManager.getInstance().getResultCache().isUserStaticSubmitSucess;
                    String tip = result ? "提交成功" : "提交失败";
                    if (mView != null) {
                        mView.showToast(tip);
                        mView.refreshView(result);
                    }
                }
            });
        }
    }

    /**
     * 评分项未填写完整
     */
    private boolean isScoreIncomplete() {
        // Fewer than three stored items counts as incomplete: with two rated items, 2 < 3 holds,
        // and submit shows the not-complete toast instead of sending.
        return CommentResultManager.getInstance().getResultCache().hotelUserSatisfactionScoreItemModels.size() < 3;
    }
}
