/*
 * Shows the module that lists hotels still waiting for a comment. created() caches the loading
 * layout, title and list views from the layout that getLayoutId() names, so it must run before any
 * refresh or process call. refreshWaitCommentListView ends the loading state and fills the title
 * and the list. It then hides the whole module when there is nothing to show, or sizes the list to
 * its first three rows. The title click only acts after setActivity has been called.
 */
package ctrip.android.hotel.comment.edit.result.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.adapters.HotelOrderWaitCommentAdapter;
import ctrip.android.hotel.comment.mvplib.ViewImpl;
import ctrip.android.hotel.comment.mvplib.ClickBinder;
import ctrip.android.hotel.model.model.HotelWaitCommentInfoModel;
import ctrip.android.hotel.view.common.tools.HotelBusinessUtils;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.foundation.util.StringUtil;

import java.util.List;

/**
 * 待点评酒店模块
 */
public class HotelOrderWaitCommentView extends ViewImpl {

    private CtripLoadingLayout loadingLayout;
    private TextView titleTextView;
    private ListView commentListView;
    /**
     * Set only through setActivity; while it is null, the title click does nothing.
     */
    private Activity hostActivity;
    @Override
    public void created() {
        loadingLayout = (CtripLoadingLayout)findViewById(R.id.comment_loading_layout);
        titleTextView = (TextView) findViewById(R.id.hotel_order_detail_to_comment_title);
        commentListView = (ListView)findViewById(R.id.hotel_order_detail_to_comment_listview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_not_only_list_item;
    }

    @Override
    public void bindEvent() {
        ClickBinder.bindClickListeners(mPresenter, titleTextView);
    }

    public void refreshWaitCommentListView(String startTitleText, List<HotelWaitCommentInfoModel> listInfoModelList) {
        loadingLayout.removeProcess();
        // A null or empty title falls back to the default text.
        titleTextView.setText(StringUtil.emptyOrNull(startTitleText) ? "全部待点评酒店" : startTitleText);
        titleTextView.getPaint().setFakeBoldText(true);
        // setOnClickListener replaces any listener the title held before this call.
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostActivity != null)
                    HotelBusinessUtils.jumpToMyCommentH5Page(hostActivity, 0, true);
            }
        });
        HotelOrderWaitCommentAdapter waitCommentAdapter = new HotelOrderWaitCommentAdapter(mRootView.getContext(), listInfoModelList);
        waitCommentAdapter.notifyDataSetChanged();
        commentListView.setAdapter(waitCommentAdapter);
        // The adapter is installed before this check, so a null or empty list still gets one. The
        // module is then hidden instead of sized.
        if (listInfoModelList == null || listInfoModelList.size() == 0) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        adjustListViewHeight(commentListView);
    }

    /**
     * 按最多前三项的高度设置列表高度
     */
    private void adjustListViewHeight(ListView listView) {
        ListAdapter listadapter = listView.getAdapter();
        if (listadapter == null || listadapter.getCount() == 0) {
            return;
        }
        int totalheight = 0;
        // Only the first three rows count. With 5 rows of 100 px and a 2 px divider, the height is
        // 300 + 2*2 = 304. With 2 rows, it is 200 + 2 = 202.
        int adaptercount = 3;
        if (listadapter.getCount()<3){
            adaptercount = listadapter.getCount();
        }
        for (int i = 0; i<adaptercount; i++) {
            // A null convertView makes the adapter build a fresh row view, which is used only for
            // measuring.
            View listitem = listadapter.getView(i, null, listView);
            // UNSPECIFIED lets each row report its natural height without any limit from a parent.
            listitem.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            totalheight += listitem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalheight + (listView.getDividerHeight()*(adaptercount-1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public void showProcessView() {
        loadingLayout.showProcess();
    }

    public void removeProcessView() {
        loadingLayout.removeProcess();
        // Unlike showProcessView, this hides the whole module as well as the loading indicator.
        mRootView.setVisibility(View.GONE);
    }

    public void setActivity(Activity activity) {
        this.hostActivity = activity;
    }
}
