/*
 * Presenter for the success card, which offers photo upload, a luck draw, sharing and the points
 * rule. On creation it fills the view from the manager's result cache and registers a local
 * broadcast receiver for the "h5_comment_luck_draw" action; onDestroy unregisters it. The receiver
 * is built with this presenter, and updateLuckDrawLayout forwards a draw status to the view.
 * Clicks go to the manager's gallery, luck-draw and share calls or open the points-rule page, and
 * a successful gallery result updates the upload area.
 */
package ctrip.android.hotel.comment.edit.result.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import ctrip.android.hotel.bus.H5HotelBusinessJob;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.edit.result.model.CommentResultManager;
import ctrip.android.hotel.comment.edit.result.model.UpdateLuckDrawStatusReceiver;
import ctrip.android.hotel.comment.edit.result.view.HotelOrderCommentResultShareFragmentView;
import ctrip.android.hotel.comment.mvplib.FragmentPresenterImpl;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.android.hotel.viewmodel.comment.viewmodel.HotelCommentEncourageInfoV2ViewModel;

/**
 * 描述：酒店点评提交完成 - 成功分享积分抽奖Fragment
 */
public class HotelOrderCommentResultShareFragment extends FragmentPresenterImpl<HotelOrderCommentResultShareFragmentView>
        implements View.OnClickListener {
    /**
     * Created once in the constructor so the same instance is registered in created and
     * unregistered in onDestroy; unregistering only removes the identical receiver object.
     */
    private UpdateLuckDrawStatusReceiver luckDrawReceiver;

    private CommentResultManager resultManager = CommentResultManager.getInstance();

    public HotelOrderCommentResultShareFragment() {
        luckDrawReceiver = new UpdateLuckDrawStatusReceiver(this);
    }

    /**
     * The view treats status 1 as drawable and any other value as not drawable.
     */
    public void updateLuckDrawLayout(int luckStatus) {
        mView.updateLuckDrawLayout(luckStatus);
    }

    @Override
    public void created(Bundle savedInstanceState) {
        HotelCommentResultCacheBean cacheBean = resultManager.getResultCache();
        if (cacheBean != null) {
            // An empty image list is passed as isDefault, which the view uses to decide whether
            // the upload entry shows.
            mView.updateView(cacheBean.mOrderCommitMsg
                    , cacheBean.hotelLuckDrawUrl
                    , cacheBean.imageInfoList.isEmpty()
                    , cacheBean.commentScore);
        }
        // Both the H5 business context and the receiver need an activity; when detached, neither
        // is set up and no draw status reaches this card.
        if (getActivity() != null) {
            H5HotelBusinessJob.getInstance().setCurrentContext(getActivity());
            IntentFilter filter = new IntentFilter();
            filter.addAction("h5_comment_luck_draw");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(luckDrawReceiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hotel_comment_result_upload_button_action) {
            resultManager.openGallery(this);
        }
        //抽奖
        else if (v.getId() == R.id.hotel_comment_result_share_luck_draw) {
            resultManager.openLuckDraw(getContext());
        }
        //分享
        else if (v.getId() == R.id.hotel_comment_result_share_button_share) {
            // The fixed key "hotel_comment_newresult" is passed along with the share info map from
            // the same result cache.
            resultManager.share(getContext(), "hotel_comment_newresult", resultManager.getResultCache().shareInfoMap);
        }
        //积分规则
        else if (v.getId() == R.id.hotel_order_comment_result_share_title) {
            HotelUtils.goHotelH5Page(getContext(), HotelCommentEncourageInfoV2ViewModel.parseFromJson().pointRuleUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded like registration: if the activity is already gone, the receiver is not
        // unregistered here.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(luckDrawReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // galleryBizType is the request code that openGallery uses to start the picker.
        if (resultCode == Activity.RESULT_OK
                && requestCode == resultManager.galleryBizType) {
            // Only a RESULT_OK pick reaches the view, which reads the is_upload_state extra from
            // this Intent.
            mView.refreshUpLoadButtonSate(data, resultManager.getResultCache().hotelLuckDrawUrl);
        }
    }
}
