/*
 * A detail-page list section for hotel comments. Its header shows a comment-count title, the first
 * comment's text, filter tags and image thumbnails, and its body wraps a HotelCommentAdapter in a
 * FixOneBottomViewAdapter. attach creates and configures the comment adapter, and loadData or
 * bindCacheBean stores the cache bean and computes the title without touching any views. The
 * header view is built through the HeaderCreator, and handleHeader calls refreshAll to bind
 * everything into it. The callback is read in attach and createHeaderView, so setCallback has to
 * come before both. Image taps open the gallery at the tapped image, and filter-tag taps open the
 * comment view page through the bus.
 */
package ctrip.android.hotel.comment.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.HotelCommentAdapter;
import ctrip.android.hotel.comment.ExposedItemRequest;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.model.GetHotelCommentImagesResponse;
import ctrip.android.hotel.model.model.CommentImage;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.view.UI.detail.adapter.FixOneBottomViewAdapter;
import ctrip.android.hotel.view.UI.detail.sections.ISection;
import ctrip.android.hotel.view.common.widget.AdapterInfo;
import ctrip.android.hotel.view.common.widget.HotelFilterLayout;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.business.ubt.CtripActionLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListSection extends ISection<HotelCommentListCacheBean, Object> {

    private HotelCommentListCacheBean cacheBean;
    private HotelCommentAdapter listAdapter;
    /**
     * This adapter is created up front because createAdapterInfo passes it on. The comment adapter
     * is connected to it only later, in attach.
     */
    private FixOneBottomViewAdapter bottomAdapter = new FixOneBottomViewAdapter();
    private String title;
    private ViewGroup imageContainer;
    private GetHotelCommentImagesResponse imagesResponse;
    private TextView countView;
    private TextView contentView;
    private HotelFilterLayout filterLayout;
    private View headerView;

    /**
     * The bean must be a HotelCommentListCacheBean, or the cast throws.
     */
    public void loadData(CacheBean cacheBean) {
        bindCacheBean((HotelCommentListCacheBean) cacheBean);
    }

    /**
     * Builds a gallery list from all comment images and opens it at the index whose URL equals the
     * tapped view's tag. If there is no match the index stays -1. If the same URL appears twice,
     * the later index wins, because the loop does not break.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CtripActionLogUtil.logCode("c_comment_image");
            String imageUrl = (String) v.getTag();

            int currentPosition = -1;
            ArrayList<CommentImage> images = imagesResponse.commentImages;
            ArrayList<ImageItem> list = new ArrayList<>(images.size());
            for (int i = 0; i < images.size(); i++) {
                CommentImage comImage = images.get(i);
                ImageItem imageItem = new ImageItem(); //  注意imageItem的构造
                imageItem.largeUrl = comImage.imageUrl;
                list.add(imageItem);
                if (comImage.imageUrl.equals(imageUrl)) {
                    currentPosition = i;
                }
            }
            Gallery.showLargeImages(mActivity, list, currentPosition);
        }
    };

    private SectionClickHolder callback;
    public void setCallback(SectionClickHolder callback) {
        this.callback = callback;
    }

    @Override
    protected AdapterInfo createAdapterInfo() {
        // These defaults are overwritten by configAdapterInfo, which ties both visibility flags to
        // whether the list group has comments.
        return new AdapterInfo.Builder().buildHasHeader(true).buildShowByDefault(false).buildShowHeaderWhenEmpty(true)
                .buildHeaderCreator(createHeaderCreator())
                .buildAdapter(bottomAdapter).build();
    }

    @Override
    protected void configAdapterInfo(AdapterInfo adapterInfo) {
        ArrayList<HotelCommentViewModel> listComments = getListComments();
        this.mAdapterInfo.mShow = !listComments.isEmpty();
        this.mAdapterInfo.mShowHeaderWhenEmpty = !listComments.isEmpty();
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
        this.listAdapter = new HotelCommentAdapter(mActivity);
        this.listAdapter.setCommentListener(callback);
        // Comment rows are set to a limit of 4 images and collapse mode with a value of 3. The
        // caller tag identifies the detail page.
        this.listAdapter.setImageCountLimit(4);
        this.listAdapter.setCallerTag("Hotel_Detail_Caller_Tag");
        this.listAdapter.setCollapseMode(true, 3);
        this.bottomAdapter.setDataListAdapter(listAdapter);
    }

    public void bindCacheBean(HotelCommentListCacheBean cacheBean) {

        // The views are not updated here. They pick up the new bean on the next refreshAll through
        // handleHeader.
        this.cacheBean = cacheBean;
        this.imagesResponse = cacheBean.imagesResponse;
        String title = "点评";
        // The primary count wins over the fallback count. For example, a commentCount of 0 and a
        // fallbackCommentCount of 12 give "点评（12条）", and when both are 0 the title stays "点评".
        if (cacheBean.commentCount > 0) {
            title = "点评（" + cacheBean.commentCount + "条）";
        } else if (cacheBean.fallbackCommentCount > 0) {
            title = "点评（" + cacheBean.fallbackCommentCount + "条）";
        }
        this.title = title;
    }

    /**
     * filterTag is overwritten only when a label matches the preselected id, so otherwise it keeps
     * the name from an earlier bind.
     */
    private String filterTag = "";
    private View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("hotelId", cacheBean.hotelId);
            intent.putExtra("hotelName", cacheBean.hotelName);
            // The hotel data type is sent as its ordinal int.
            intent.putExtra("hotelType", cacheBean.hotelDataType.ordinal());
            // The filter model is taken from the tapped view's tag and passed on both as the page
            // filter and as the log entry key and name.
            HotelBasicItemSettingModel m = (HotelBasicItemSettingModel) v.getTag();
            intent.putExtra("commentFilter", m);
            Map<String, String> ubtMap = new HashMap<>();
            ubtMap.put(m.itemKey, m.itemName);
            CtripActionLogUtil.logCode("c_comment_other", ubtMap);
            Bus.callData(mActivity, "hotel_comment/view", new Object[]{null, 0, intent});
        }
    };

    /**
     * Returns the commentList of the first LIST group, which is the cached list itself, or a new
     * empty list when the bean or its groups are missing. Callers therefore change the cached
     * models directly.
     */
    private ArrayList<HotelCommentViewModel> getListComments() {

        ArrayList<HotelCommentViewModel> data = new ArrayList<>();

        if (cacheBean == null || cacheBean.commentGroupViewModels == null) {
            return data;
        }

        for (int i = 0; i < cacheBean.commentGroupViewModels.size(); i++) {
            HotelCommentGroupViewModel groupViewModel = cacheBean.commentGroupViewModels.get(i);
            if (HotelCommentGroupViewModel.GroupType.LIST == groupViewModel.groupType) {
                data = groupViewModel.commentList;
                break;
            }
        }
        return data;
    }

    /**
     * Runs only after createHeaderView, because every bind step writes into the header views it
     * looked up.
     */
    private void refreshAll() {

        ArrayList<HotelCommentViewModel> comments = getListComments();

        bindTitle();

        bindComments(comments);

        bindFilters();

        bindImages();
    }

    private void bindComments(ArrayList<HotelCommentViewModel> comments) {
        // An empty list leaves the previous content text in place.
        if (!comments.isEmpty()) {
            // Clears the per-comment display state, such as expansion, the useful button and the
            // reply and additional blocks, on the shared cached models.
            resetComments(comments);
            contentView.setText(comments.get(0).content);
        }
    }

    private void bindFilters() {
        // The filter list is read without a null check, so the bean must carry a filter view
        // model.
        bindFilterItems(filterLayout, cacheBean.filterViewModel.filterItemList);
        boolean isEmpty = cacheBean.filterViewModel.filterItemList.isEmpty();
        filterLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void bindTitle() {
        countView.setText(title);
    }

    private void bindImages() {
        // Without an image response the whole thumbnail strip is hidden.
        if (imagesResponse == null) {
            this.imageContainer.setVisibility(View.GONE);
            return;
        }
        ArrayList<CommentImage> images = imagesResponse.commentImages;
        // The slot count is the number of children in the layout. For example, with 5 slots and 12
        // images, slots 0-3 show plain thumbnails and slot 4 shows a thumbnail plus "点评图片\n(12)".
        // With only 3 images, slots 0-2 are plain and slots 3-4 stay hidden.
        int SHOW_MAX_COUNT = imageContainer.getChildCount();

        int imageCount = images.size();

        this.imageContainer.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);

        int childCount = this.imageContainer.getChildCount();
        // Every slot is hidden first, so slots beyond the current image count do not keep images
        // from an earlier bind.
        for (int ci = 0; ci < childCount; ci++) {
            this.imageContainer.getChildAt(ci).setVisibility(View.GONE);
        }
        for (int i = 0; i < SHOW_MAX_COUNT && i < imageCount; i++) {
            View itemView = this.imageContainer.getChildAt(i);
            itemView.setVisibility(View.VISIBLE);
            String imageUrl = images.get(i).imageUrl;
            ImageView thumbImageView = null;
            // Slots before the last are ImageViews themselves. The last slot is a container
            // holding an item_image and an item_text.
            if (i < SHOW_MAX_COUNT - 1) {
                thumbImageView = (ImageView) itemView;
            } else {
                // the last slot also shows the total image count
                thumbImageView = (ImageView) itemView.findViewById(R.id.item_image);
                TextView imageCountView =(TextView) itemView.findViewById(R.id.item_text);
                imageCountView.setText("点评图片" + "\n(" + imageCount + ")");
            }

            if (thumbImageView != null) {
                final DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
                // An empty URL or a failed load shows the same placeholder image.
                displayOptionsBuilder.showImageForEmptyUri(R.drawable.ih_placeholder_image);
                displayOptionsBuilder.showImageOnFail(R.drawable.ih_placeholder_image);
                ImageLoader.getInstance().displayImage(imageUrl, thumbImageView, displayOptionsBuilder.build());
            }
            itemView.setOnClickListener(imageClickListener);
            // The URL is stored as the tag so that imageClickListener can find the tapped image's
            // position.
            itemView.setTag(imageUrl);
        }
    }

    //*********************  header ***************************
    private View createHeaderView() {
        Context context = mActivity;

        // The header is inflated without a parent. Its tag is set to the string "header".
        this.headerView = LayoutInflater.from(context).inflate(R.layout.v_hotel_comment_section_header, null);
        this.headerView.setTag("header");

        this.filterLayout = this.headerView.findViewById(R.id.filter_layout);
        // The filter tags are limited to two lines.
        this.filterLayout.setMaxLine(2);
        this.imageContainer = this.headerView.findViewById(R.id.image_container);
        this.countView =this.headerView.findViewById(R.id.count_text);
        this.contentView = this.headerView.findViewById(R.id.content_text);

        View moreView = this.headerView.findViewById(R.id.content_more);
        // Without a callback the content text and the more view get no click listener.
        if (this.callback != null) {
            this.contentView.setOnClickListener(this.callback.clickListener);
            moreView.setOnClickListener(this.callback.clickListener);
        }

        return this.headerView;
    }

    private void resetComments(ArrayList<HotelCommentViewModel> comments) {
        for (HotelCommentViewModel comment : comments) {
            comment.showUsefulButton = false;
            comment.isExpanded = false;
            comment.replyInfoViewModel = null;
            comment.additionalCommentViewModel = null;
        }
    }

    /**
     * Clears the old tag views, then finds the label whose itemKey equals preSelectedTagId as
     * text; for example, an id of 5 matches the key "5". The views are then built with the item
     * and selected styles, using that label's name as the marked tag.
     */
    private void bindFilterItems(HotelFilterLayout filterLayout, List<HotelBasicItemSettingModel> lables) {

        filterLayout.removeAllViews();
        // The tag preselected by the caller is the one marked.
        for (HotelBasicItemSettingModel label : lables) {
            if (String.valueOf(cacheBean.preSelectedTagId).equals(label.itemKey)) {
                this.filterTag = label.itemName;
            }
        }

        ExposedItemRequest.bindFilterItemsWithStyles(filterLayout, lables, this.filterClickListener, this.filterTag, R.layout.pointer_item_lable, R.drawable.item_key_bg, R.drawable.item_key_bg_selected, true);

    }

    private AdapterInfo.HeaderCreator createHeaderCreator() {

        // The header view is created through createHeaderView, no pinned header is provided, and
        // each handleHeader call rebinds all header content.
        return new AdapterInfo.HeaderCreator("") {

            @Override
            public View onCreateHeaderView() {
                return createHeaderView();
            }

            @Override
            public View onCreatePinnedHeaderView() {
                return null;
            }

            @Override
            public void handleHeader(AdapterInfo adapterInfo) {
                refreshAll();
            }
        };

    }
}
