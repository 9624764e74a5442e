/*
 * Presenter for the card that invites comments on further stays. At creation it gives the view the
 * activity, then asks CommentResultManager for the comment title and pending-comment list, showing
 * a progress view while the request runs. On success the cached title and list are rendered; when
 * the host is the result activity and the list is not empty, that activity scrolls to the top. A
 * click on the check button logs a code and opens the user's hotel comment page.
 */
package ctrip.android.hotel.comment.edit.result.presenter;

import android.os.Bundle;
import android.view.View;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.edit.result.HotelOrderCommentResultActivity;
import ctrip.android.hotel.comment.edit.result.model.CommentResultManager;
import ctrip.android.hotel.comment.edit.result.view.HotelOrderWaitCommentView;
import ctrip.android.hotel.comment.mvplib.FragmentPresenterImpl;
import ctrip.android.hotel.common.SharedUtils;
import ctrip.android.hotel.model.model.HotelWaitCommentInfoModel;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.CheckDoubleClick;

import java.util.List;

/**
 * 描述：酒店点评提交完成 - 填写更多点评Fragment
 */
public class HotelOrderWaitCommentFragment extends FragmentPresenterImpl<HotelOrderWaitCommentView>
        implements View.OnClickListener {

    @Override
    public void created(Bundle savedInstanceState) {
        mView.setActivity(getActivity());

        CommentResultManager.getInstance().loadCommentTitle(this, new CommentResultManager.RequestListener() {
            @Override
            public void onStart() {
                mView.showProcessView();
            }

            @Override
            public void onSuccess() {
                final HotelCommentResultCacheBean cacheBean = CommentResultManager.getInstance().getResultCache();
                String title = cacheBean.commentTitle;
                List<HotelWaitCommentInfoModel> models = cacheBean.waitCommentInfoModelList;
                mView.refreshWaitCommentListView(title, models);

                // instanceof also rules out a null activity, so a detached fragment skips the
                // scroll; a null or empty list leaves the scroll position as it is.
                if (getActivity() instanceof HotelOrderCommentResultActivity
                        && models != null
                        && models.size() > 0) {
                    ((HotelOrderCommentResultActivity) getActivity()).scrollToTop();
                }
            }

            @Override
            public void onFail() {
                // Failure and cancel only drop the progress view; the list is left as it was.
                mView.removeProcessView();
            }

            @Override
            public void onCancel() {
                mView.removeProcessView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        //防止连续点击上报
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.hotel_comment_result_wait_button_check) {
            CtripActionLogUtil.logCode("c_open_mycomment");
            SharedUtils.jumpToMyhotelH5Page(getActivity(),1,false);
        }

    }
}
