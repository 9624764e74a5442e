/*
 * Presenter for the result page's title bar: tapping the logo or the title's button calls
 * goHome(0), so both lead to the same place, while a tap on the title text itself does nothing.
 */
package ctrip.android.hotel.comment.edit.result.presenter;

import android.view.View;

import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.hotel.comment.edit.result.view.HotelOrderCommentResultTitleFragmentView;
import ctrip.android.hotel.comment.mvplib.FragmentPresenterImpl;

/**
 * 描述：酒店点评提交完成 - 标题Fragment
 */
public class HotelOrderCommentResultTitleFragment extends FragmentPresenterImpl<HotelOrderCommentResultTitleFragmentView>
        implements CtripTitleView.OnTitleClickListener {

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onLogoClick(View view) {
        goHome(0);
    }

    @Override
    public void onButtonClick(View view) {
        goHome(0);
    }

}
