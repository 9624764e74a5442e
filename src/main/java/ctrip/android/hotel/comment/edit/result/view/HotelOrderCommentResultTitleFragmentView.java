/*
 * View half of the result page title: it finds the title view in the header layout, replaces its
 * background with the comment-result drawable, and binds the title's logo, button and text taps to
 * the presenter's title-click callbacks.
 */
package ctrip.android.hotel.comment.edit.result.view;

import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.mvplib.ClickBinder;
import ctrip.android.hotel.comment.mvplib.ViewImpl;

/**
 * 描述：酒店点评提交完成 - 标题Fragment
 */
public class HotelOrderCommentResultTitleFragmentView extends ViewImpl {
    private CtripTitleView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.hotel_comment_result_header_layout;
    }

    @Override
    public void created() {
        titleView = (CtripTitleView) findViewById(R.id.hotel_common_order_title_view);
        titleView.setBackgroundDrawable(mRootView.getResources().getDrawable(R.drawable.comment_result_title_background));
    }

    @Override
    public void bindEvent() {
        ClickBinder.bindTitleClickListeners(mPresenter, titleView);
    }
}
