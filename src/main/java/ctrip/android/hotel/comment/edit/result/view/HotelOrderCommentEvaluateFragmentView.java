/*
 * View half of the rating card. It builds the option row through CommentCredibilityTags and
 * prepares a custom toast with its own text view. It also exposes calls the presenter uses to
 * select a score, show a message and hide the card. bindEvent wires the submit button and, when
 * the presenter is a HotelOrderCommentEvaluateFragment, routes option taps to that presenter,
 * whose onClick reads each option's tag.
 */
package ctrip.android.hotel.comment.edit.result.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.adapters.CommentCredibilityTags;
import ctrip.android.hotel.comment.edit.result.presenter.HotelOrderCommentEvaluateFragment;
import ctrip.android.hotel.comment.mvplib.ClickBinder;
import ctrip.android.hotel.comment.mvplib.ViewImpl;
import ctrip.android.hotel.view.common.widget.HotelCustomToast;
import ctrip.foundation.util.StringUtil;

/**
 * 描述：酒店点评提交完成 - 住店评分Fragment
 */
public class HotelOrderCommentEvaluateFragmentView extends ViewImpl {
    private LinearLayout tagContainer;
    private TextView toastText;
    private TextView submitButton;
    private HotelCustomToast toast;
    private View toastView;
    private CommentCredibilityTags evaluateAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.hotel_comment_result_evaluate_fragment_layout;
    }

    @Override
    public void created() {
        tagContainer = (LinearLayout) findViewById(R.id.hotel_comment_order_comment_evaluate_score_layout);
        evaluateAdapter = new CommentCredibilityTags(mRootView.getContext(), tagContainer);
        evaluateAdapter.buildOptions();

        submitButton = (TextView) findViewById(R.id.hotel_comment_evaluate_button_submit);
        // Inflated against tagContainer with attachToRoot false, so layout params resolve without
        // adding the toast layout to the card.
        toastView = LayoutInflater.from(mRootView.getContext()).inflate(R.layout.hotel_comment_result_evaluate_toast_layout, tagContainer, false);
        toastText = (TextView) toastView.findViewById(R.id.hotel_comment_evaluate_toast_text);
        toast = new HotelCustomToast(mRootView.getContext(), toastView);
        toast.setBackGroundDrawable(R.drawable.hotel_common_toast_bg);
    }

    @Override
    public void bindEvent() {
        ClickBinder.bindClickListeners(mPresenter, submitButton);
        // For any other presenter type, option taps stay unbound and only the submit button
        // reacts.
        if (mPresenter instanceof HotelOrderCommentEvaluateFragment) {
            evaluateAdapter.setOptionClickListener((HotelOrderCommentEvaluateFragment) mPresenter);
        }
    }

    //更新评论星级
    public void updateEvaluateDetail(int score) {
        evaluateAdapter.selectOption(score);
    }

    public void showToast(String toastString) {
        if (toast != null) {
            // The toast is shown before its text is set; a null or empty message leaves the
            // previous text in place.
            toast.show();
            if (!StringUtil.emptyOrNull(toastString)) {
                toastText.setText(toastString);
            }
        }
    }

    //更新界面
    public void refreshView(boolean isSubmitSuccess) {
        // Only true hides the card; false leaves visibility unchanged, so a failed submit keeps
        // the form on screen, and nothing here makes a hidden card visible again.
        if (isSubmitSuccess) {
            mRootView.setVisibility(View.GONE);
        }
    }
}
