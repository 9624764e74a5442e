/*
 * Presenter for the questions-and-answers card. Each time the fragment resumes, it asks
 * CommentResultManager to load Q&A info and, on success, hands the refreshed result cache to the
 * view to render. Start, failure and cancel do nothing, so the view keeps whatever it showed
 * before. Clicks on the list header or on an answer item log a tracking code and open the URL
 * stored in the clicked view's tag.
 */
package ctrip.android.hotel.comment.edit.result.presenter;

import android.os.Bundle;
import android.view.View;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.edit.result.model.CommentResultManager;
import ctrip.android.hotel.comment.edit.result.view.HotelOrderCommentQAView;
import ctrip.android.hotel.comment.mvplib.FragmentPresenterImpl;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.CheckDoubleClick;

/**
 * 描述：酒店点评提交完成 - 问答Fragment
 */
public class HotelOrderCommentQAFragment extends FragmentPresenterImpl<HotelOrderCommentQAView>
        implements View.OnClickListener {

    @Override
    public void created(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so returning from a page opened by a click
        // starts a fresh request each time.
        bindQaData();
    }

    private void bindQaData() {
        CommentResultManager.getInstance().loadQAInfo(this, new CommentResultManager.RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                HotelCommentResultCacheBean cacheBean = CommentResultManager.getInstance().getResultCache();
                mView.refreshHotelQAListView(cacheBean);
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        //防止连续点击上报
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }

        // Both clickable views store their target URL as the tag, set in HotelOrderCommentQAView
        // before the click listener is bound.
        String url = (String) v.getTag();

        // Two separate ifs rather than else-if; the ids differ, so at most one branch runs per
        // click.
        if (v.getId() == R.id.hotel_comment_result_qa_qa_list_view) {
            CtripActionLogUtil.logCode("c_open_qalist");
            HotelUtils.goHotelH5Page(getActivity(), url);
        }

        if (v.getId() == R.id.hotel_comment_result_qa_item_answer) {
            CtripActionLogUtil.logCode("c_goto_answer");
            HotelUtils.goHotelH5Page(getActivity(), url);
        }
    }
}
