/*
 * Lists hotel orders that are waiting for a review, each row showing the hotel name, a time
 * description and a tip text. Depending on the ABT_HOD_DPRKW test bucket, a row offers either a
 * rating bar or an action button. Each rating is stored per position so that recycled rows show
 * the right stars. Every entry point ends in openCommentPage, which logs the click and calls the
 * hotel_comment/edit bus target with an intent. A second test result and the parsed encourage info
 * decide whether the tip is shown and whether extra points are appended to it.
 */
package ctrip.android.hotel.comment.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.model.model.HotelWaitCommentInfoModel;
import ctrip.android.hotel.view.UI.abt.HotelABTMaping;
import ctrip.android.hotel.view.common.tools.HotelViewHolder;
import ctrip.android.hotel.viewmodel.comment.viewmodel.HotelCommentEncourageInfoV2ViewModel;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.CheckDoubleClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店点评提交-待我点评 列表内容项适配器
 */
public class HotelOrderWaitCommentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<HotelWaitCommentInfoModel> waitCommentModels = new ArrayList<>(10);
    private LayoutInflater inflater;
    /**
     * There is one slot per row, sized once in the constructor from getCount(), and 0 means no
     * stored rating.
     */
    private int[] ratings;
    private Boolean pointAdditionEnabled;// 积分 是否开启ABT
    private HotelCommentEncourageInfoV2ViewModel encourageInfo;//积分信息;

    public HotelOrderWaitCommentAdapter(Context context, List<HotelWaitCommentInfoModel> waitCommentInfoModels){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.waitCommentModels = waitCommentInfoModels;
        // This line must come after waitCommentModels is assigned, because getCount reads it. A
        // null or empty list gives an empty array.
        ratings = new int[getCount()];
        this.encourageInfo = HotelCommentEncourageInfoV2ViewModel.parseFromJson();
        // Extra points are shown only when encourage info was parsed, its pointAddition2 is
        // positive and the DPFG test is in bucket B.
        pointAdditionEnabled = encourageInfo != null && encourageInfo.pointAddition2 > 0 && HotelABTMaping.ABT_DPFG.isHitB();
    }

    @Override
    public int getCount() {
        return (waitCommentModels != null && !waitCommentModels.isEmpty()) ? waitCommentModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (waitCommentModels != null && !waitCommentModels.isEmpty()) ? waitCommentModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.order_list_item_for_comment, parent, false);
        }
        // 初始化view
        MultiLineTextView titleText = (MultiLineTextView) HotelViewHolder.requestView(convertView, R.id.item_title);
        TextView dateText = (TextView) HotelViewHolder.requestView(convertView, R.id.item_date);
        TextView tipText = (TextView) HotelViewHolder.requestView(convertView, R.id.comment_tip);
        TextView actionButton;

        final HotelWaitCommentInfoModel waitCommentModel = this.waitCommentModels.get(position);

        // The bucket is checked on every bind, so a row takes either the rating-bar layout or the
        // button layout, never both.
        if(HotelABTMaping.ABT_HOD_DPRKW.isHitB()) {
            RatingBar actionRatingBar = (RatingBar) HotelViewHolder.requestView(convertView, R.id.comment_rating);
            tipText.setGravity(Gravity.CENTER_HORIZONTAL);
            // A new listener is attached on every bind, so recycled rows use the current position.
            // The model comes from the rating bar's tag. Only the user's own rating opens the page,
            // not the stored rating set back on a rebound row.
            RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The model is read from the bar's tag, not captured. This way the callback
                    // always sees the model set on the current bind.
                    HotelWaitCommentInfoModel model = (HotelWaitCommentInfoModel) ratingBar.getTag();
                    if (fromUser) {
                        openCommentPage(model, rating);
                    }
                    // Fractions are dropped when stored, so a rating of 3.5 is kept as 3. The
                    // callback fired by the setRating below writes the same value back.
                    ratings[position] = rating > 0 ? (int)rating : 0;
                }
            };
            // The tag and the listener are set before setRating, so the change fired by setRating
            // already sees this row's model. It does not open a page, because fromUser is false.
            actionRatingBar.setTag(waitCommentModel);
            actionRatingBar.setOnRatingBarChangeListener(ratingBarChangeListener);
            actionRatingBar.setEnabled(true);
            // Rows with no stored rating are cleared of the stars a recycled view showed.
            if(ratings[position] > 0){
                actionRatingBar.setRating(ratings[position]);
            }else {
                actionRatingBar.setRating(0);
            }
            actionRatingBar.setVisibility(View.VISIBLE);
            // In the rating-bar bucket a tap on the whole row is routed to onClick, which reads
            // the model through getModelFromTag.
            convertView.setOnClickListener(this);
        }else {
            // In the button bucket the model travels on the button's tag, and onClick opens the
            // page with no initial rating.
            actionButton = (Button) HotelViewHolder.requestView(convertView, R.id.action_button);
            actionButton.setTag(waitCommentModel);
            actionButton.setOnClickListener(this);
            actionButton.setVisibility(View.VISIBLE);
        }

        //若该item是列表的最后一项，则隐藏其底部的分隔线
        if (position == getCount() - 1) {
            HotelViewHolder.requestView(convertView, R.id.item_divider).setVisibility(View.GONE);
        } else {
            HotelViewHolder.requestView(convertView, R.id.item_divider).setVisibility(View.VISIBLE);
        }

        // 标题赋值
        titleText.setText(waitCommentModel.hotelName);
        dateText.setText(waitCommentModel.timeDesc);
        //额外积分的文本内容
        if (pointAdditionEnabled && waitCommentModel.commentCount >= 0 && waitCommentModel.commentCount <= 15)
            tipText.setText(waitCommentModel.comentTip + " + " + encourageInfo.pointAddition2 + "额外积分");
        else
            tipText.setText(waitCommentModel.comentTip);

        // The tip built above is shown or hidden by a separate test result. For example, a
        // commentCount of 3 and a pointAddition2 of 20 give the tip followed by " + 20额外积分".
        tipText.setVisibility(HotelCommentEncourageInfoV2ViewModel.getABTestingResult2() ? View.VISIBLE : View.GONE);

        //每个item的查看详情事件相同
        titleText.setTag(waitCommentModel);
        titleText.setOnClickListener(this);

        return convertView;
    }

    /**
     * 详情的点击动作处理
     * @param v
     */
    @Override
    public void onClick(View v) {
        int clickId = v.getId();

        // Rapid repeat taps are dropped before any branch runs.
        if(!CheckDoubleClick.isFastDoubleClick()) {
            // Button taps count only in the non-B bucket, and they open the edit page without an
            // initial rating.
            if(!HotelABTMaping.ABT_HOD_DPRKW.isHitB() && clickId == R.id.action_button) {
                Object tag = v.getTag();
                if(tag != null && tag instanceof HotelWaitCommentInfoModel) {
                    HotelWaitCommentInfoModel model = (HotelWaitCommentInfoModel) tag;
                    openCommentPage(model, InvalidRating);
                }
            }

            // In bucket B the model is not on the clicked view itself. It is reached through the
            // view's cached children.
            if(HotelABTMaping.ABT_HOD_DPRKW.isHitB() && clickId == 939917426){
                HotelWaitCommentInfoModel model = getModelFromTag(v);
                if(model != null) {
                    openCommentPage(model, InvalidRating);
                }
            }
        }
    }

    /**
     *  从Tag中获取Model
     * @param v
     * @return
     */
    private HotelWaitCommentInfoModel getModelFromTag(View v){
        // Follows the chain from the view's tag, to the SparseArray entry for comment_rating, to
        // that RatingBar's tag. Null is returned if any link is missing or has another type.
        HotelWaitCommentInfoModel model = null;
        if(v.getTag() != null && v.getTag() instanceof SparseArray) {
            SparseArray<Object> tagHolder = (SparseArray<Object>) v.getTag();
            Object tagView = tagHolder.get(R.id.comment_rating);
            if(tagView != null && tagView instanceof RatingBar) {
                RatingBar ratingBar = (RatingBar) tagView;
                if(ratingBar != null) {
                    Object tag = ratingBar.getTag();
                    if (tag != null && tag instanceof HotelWaitCommentInfoModel) {
                        model = (HotelWaitCommentInfoModel) tag;
                    }
                }
            }
        }

        return model;
    }

    /**
     * A negative rating means no rating was chosen, and openCommentPage then leaves initRate out
     * of the intent.
     */
    private static final float InvalidRating = -1;

    /**
     * Logs the click with the hotel name and fills the intent with the hotel id, order id, name
     * and page id. It passes initRate only when rating >= 0, so -1 omits it while a user rating of
     * 0 would still be sent. It logs the entry and then hands the intent to the edit page through
     * the bus.
     */
    private void openCommentPage(HotelWaitCommentInfoModel model, float rating){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("hotelname", model.hotelName);
        CtripActionLogUtil.logCode("c_click_comment", hashMap);
        Intent intent = new Intent();
        intent.putExtra("hotelId", model.hotelId);
        intent.putExtra("orderId", model.orderId);
        intent.putExtra("hotelName", model.hotelName);
        if(rating >= 0) {
            intent.putExtra("initRate", rating);
        }
        intent.putExtra("pageId", "hotel_comment_newresult");
        HashMap<String, String> map = new HashMap<>();
        map.put("pageName", "hotel_comment_result");
        CtripActionLogUtil.logCode("c_grade_entry", map);
        Bus.callData(context, "hotel_comment/edit", new Object[]{null, -1, intent});
    }

    /**
     * Replaces the measured height with an estimated line count times the line height, plus the
     * top and bottom compound padding. The measured width is kept as measured.
     */
    public static class MultiLineTextView extends TextView {
        public MultiLineTextView(Context context) {
            super(context);
        }

        public MultiLineTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MultiLineTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The height is re-estimated only once a text layout exists, so the first pass may
            // keep the default size.
            if (getLayout() != null) {
                float textHeight = this.measureTextHeight(getText().toString());
                int paddingH = (int) Math.ceil(textHeight) + getCompoundPaddingTop() + getCompoundPaddingBottom();
                setMeasuredDimension(getMeasuredWidth(), paddingH);
            }
        }

        /**
         * The context must be an Activity and the parent a RelativeLayout, otherwise the casts
         * throw. For example, text 900px wide on a 720px display with 20px padding on each side
         * gives 900 / 680, rounded up to 2 lines, each of height descent minus ascent.
         */
        private float measureTextHeight(String str) {
            float width = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
            float parentLayoutLeftPadding = ((RelativeLayout) getParent()).getPaddingLeft();
            float parentLayoutRightPadding = ((RelativeLayout) getParent()).getPaddingRight();
            float textTotalWidth = getPaint().measureText(str);
            int lineNumber = (int) Math.ceil((textTotalWidth / (width - parentLayoutLeftPadding - parentLayoutRightPadding)));
            return lineNumber * (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent);
        }
    }
}
