/*
 * Renders the Q&A card from the result cache: a header row with the service name and question
 * count, then one inflated row per ServiceExtendInformationAQ item with its hotel name, Q&A text
 * and answer link. refreshHotelQAListView first checks that the item list exists and is non-empty,
 * then fills the header and calls renderQaItems, which rebuilds the rows from scratch. Header and
 * row tags hold URLs, and clicks go to the presenter, which opens them. Adjacent rows for the same
 * hotel show the name only once.
 */
package ctrip.android.hotel.comment.edit.result.view;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.mvplib.ClickBinder;
import ctrip.android.hotel.comment.mvplib.ViewImpl;
import ctrip.android.hotel.model.model.DetailTagExtendServiceBasicInfoAQ;
import ctrip.android.hotel.model.model.ServiceExtendInformationAQ;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.business.util.DeviceInfoUtil;

/**
 * 描述：酒店点评提交完成 - 问答Fragment
 */
public class HotelOrderCommentQAView extends ViewImpl {
    private LinearLayout qaListContainer;
    private LinearLayout qaItemContainer;
    private View emptyView;

    @Override
    public void created() {
        qaListContainer = (LinearLayout) findViewById(R.id.hotel_comment_result_qa_qa_list_view);
        qaItemContainer = (LinearLayout) findViewById(R.id.hotel_comment_result_qa_container);
        emptyView = findViewById(R.id.hotel_comment_result_qa_empty_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hotel_comment_result_qa_fragment_layout;
    }

    @Override
    public void bindEvent() {
    }

    public void refreshHotelQAListView(HotelCommentResultCacheBean cacheBean) {
        // With no Q&A items, the header, rows and empty container are all hidden, so the card
        // takes no space.
        if (!hasQaData(cacheBean)) {
            qaListContainer.setVisibility(View.GONE);
            qaItemContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            return;
        }
        if (!StringUtil.isEmpty(cacheBean.hotelQAInfoList.serviceDisplayName)) {
            TextView qaListName = (TextView) qaListContainer.findViewById(R.id.text);
            // A zero or negative count clears the header's drawables and binds no click, so the
            // header cannot open a list, and its text is left as laid out.
            if (cacheBean.hotelQAInfoList.questionNum <= 0) {
                qaListName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            else {
                // The HTML-formatted name gets the count appended, e.g. name "Questions" with 5
                // questions gives "Questions(5)".
                qaListName.setText(Html.fromHtml(cacheBean.hotelQAInfoList.serviceDisplayName + "(" + cacheBean.hotelQAInfoList.questionNum + ")"));
                ClickBinder.bindClickListeners(mPresenter, qaListContainer);
                // The tag is the URL the presenter opens when the header is clicked.
                qaListContainer.setTag(cacheBean.hotelQAInfoList.paraValue);
            }
        }
        renderQaItems(qaItemContainer, cacheBean);
    }

    private void renderQaItems(LinearLayout nestContainer, HotelCommentResultCacheBean cacheBean) {
        // Searches for the same id that nestContainer itself carries; findViewById also matches
        // the view it is called on, so this returns nestContainer when no descendant has that id.
        LinearLayout container = (LinearLayout) nestContainer.findViewById(R.id.hotel_comment_result_qa_container);
        // Clearing first makes each refresh, one per resume, replace the rows instead of appending
        // duplicates.
        container.removeAllViews();
        // Shown whenever rows are rendered, undoing the GONE set by the no-data branch of an
        // earlier refresh.
        emptyView.setVisibility(View.VISIBLE);
        boolean isHotelNameDuplicate = hasDuplicateHotelName(cacheBean);
        int size = cacheBean.hotelQAInfoList.serviceExtendInfoList.size();
        boolean isFirstElement = true;
        boolean isLastElement = false;
        String lastName = "";
        for (ServiceExtendInformationAQ item : cacheBean.hotelQAInfoList.serviceExtendInfoList) {
            // size counts down from the list length, so only the final pass is marked last; with 3
            // items size goes 2, 1, 0 and only the third row drops its divider.
            if (--size <= 0) {
                isLastElement = true;
            }
            addQaItem(container, item, isHotelNameDuplicate, isFirstElement, isLastElement, lastName);
            isFirstElement = false;
            // Recorded after the row is added so the next row compares its hotel with this one.
            lastName = item.hotelName;
        }
    }

    private void addQaItem(LinearLayout container, ServiceExtendInformationAQ hotelQAInfo, Boolean isHotelNameDuplicate,
                           Boolean isFirstElement, Boolean isLastElement, String lastName) {
        View frameLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.hotel_comment_result_qa_fragment_content_layout
                , container, false);
        View view = frameLayout.findViewById(R.id.hotel_comment_result_qa_item_answer);
        TextView hotelName = (TextView) frameLayout.findViewById(R.id.hotel_comment_result_qa_item_hotelname);
        hotelName.setText(Html.fromHtml(hotelQAInfo.hotelName));
        View lineView = frameLayout.findViewById(R.id.hotel_comment_result_qa_item_line);
        // When consecutive items share a hotel, only the first of them shows the name, and the
        // list's first divider is painted white to blend in.
        if (isHotelNameDuplicate && !isFirstElement && hotelQAInfo.hotelName.equals(lastName)) {
            hotelName.setVisibility(View.GONE);
        }
        if (isHotelNameDuplicate && isFirstElement) {
            lineView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if (isLastElement) {
            lineView.setVisibility(View.GONE);
        }
        TextView qa = (TextView) frameLayout.findViewById(R.id.hotel_comment_result_qa_item_qa);
        qa.setText(Html.fromHtml(hotelQAInfo.hotelAQInfo));
        // Only the answer area inside the row is clickable, and its tag carries the answer URL.
        ClickBinder.bindClickListeners(mPresenter, view);
        view.setTag(hotelQAInfo.hotelAnswerInfoURL);

        //设置上边距 10dp
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first row gets no top margin and every later row gets 10dp, so spacing appears only
        // between rows.
        if (container.getChildCount() > 0) {
            lParams.topMargin = DeviceInfoUtil.getPixelFromDip(10);
        }
        container.addView(frameLayout, lParams);
    }

    /**
     * Checks the cache, the list holder and the item list for null or emptiness; renderQaItems and
     * hasDuplicateHotelName read those fields without their own checks.
     */
    private boolean hasQaData(HotelCommentResultCacheBean cacheBean) {
        return cacheBean != null
                && cacheBean.hotelQAInfoList != null
                && !HotelUtils.isListEmpty(cacheBean.hotelQAInfoList.serviceExtendInfoList);
    }

    /**
     * Returns true as soon as two adjacent items share a non-empty name: names A, A, B give true,
     * while A, B, A give false, because only neighbours are compared and empty names never match.
     */
    private boolean hasDuplicateHotelName(HotelCommentResultCacheBean cacheBean) {
        String lastName = "";
        for (ServiceExtendInformationAQ item : cacheBean.hotelQAInfoList.serviceExtendInfoList) {
            if (!item.hotelName.equals("") && item.hotelName.equals(lastName)) {
                return true;
            }
            lastName = item.hotelName;
        }
        return false;
    }
}
