/*
 * Loads the comment preview shown with a hotel's details and builds filter chips for it. create()
 * makes an instance with a fresh cache bean and a CommentListSection attached to the fragment's
 * activity. load() then sends a preview task and a comment-image request, and both share one
 * server callback. On each successful response, while the fragment still has an activity, that
 * callback binds the cache bean to the section and hands the section to the listener given to
 * load(). The static bindFilterItems methods fill a filter layout and do not use any instance
 * state.
 */
package ctrip.android.hotel.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.bus.BusObject;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.list.CommentListSection;
import ctrip.android.hotel.comment.list.SectionClickHolder;
import ctrip.android.hotel.comment.cache.CommentImagesProcessor;
import ctrip.android.hotel.comment.cache.CommentSender;
import ctrip.android.hotel.comment.request.HotelCommentGroupSearchTask;
import ctrip.android.hotel.comment.request.HotelCommentPreviewTask;
import ctrip.android.hotel.model.enumclass.HotelStarTypeEnum;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.sender.segmentLoad.HotelSegmentLoadSender;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.view.common.widget.HotelFilterLayout;
import ctrip.base.component.CtripServiceFragment;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.util.DeviceInfoUtil;

import java.util.List;

public class ExposedItemRequest {
    /**
     * Built by init and passed to both request tasks; after a success the same bean is bound to
     * the section.
     */
    private HotelCommentListCacheBean cacheBean;
    /**
     * Section handed to the result listener; its click callback and activity are set in create().
     */
    private CommentListSection commentHelper = new CommentListSection();
    private CtripServiceFragment fragment;
    private HotelCommentGroupSearchTask requestTask;
    private BusObject.AsyncCallResultListener resultListener;
    /**
     * Shared by both requests sent from load() and reload(), so a success from either one rebinds
     * the section and notifies the listener again.
     */
    private BaseServerInterface serverCallback = new BaseServerInterface() {
        @Override
        public void bussinessSuccess(String token, ResponseModel responseModel, boolean isCache) {
            // Responses can arrive after the fragment has lost its activity, so binding and
            // notifying are skipped then.
            if (hasActivity()) {
                onCommentLoaded();
            }
        }

        @Override
        public void bussinessFail(String token, ResponseModel responseModel, boolean isCache) {
            if (!hasActivity()) {
                return;
            }
        }

        @Override
        public void bussinessCancel(String token, ResponseModel responseModel) {

        }

        @Override
        public void bussinessStar(SenderResultModel senderResultModel) {

        }
    };

    /**
     * Instances come only from create(), which runs init and wires the section before returning.
     */
    private ExposedItemRequest() {
    }

    public static ExposedItemRequest create(CtripServiceFragment fragment, int hotelId, int dataType,
                                            HotelStarTypeEnum starType, int preSelectedTagId,
                                            View.OnClickListener commentCallback
    ) {
        // Order matters here: init must fill the cache bean first, and the section then gets its
        // click holder and activity before any load() response can bind to it.
        ExposedItemRequest request = new ExposedItemRequest();
        request.init(fragment, hotelId, dataType, starType, preSelectedTagId);
        SectionClickHolder sectionClickHolder = new SectionClickHolder();
        sectionClickHolder.clickListener = commentCallback;
        request.commentHelper.setCallback(sectionClickHolder);
        request.commentHelper.attach(fragment.getActivity());
        return request;
    }

    private void init(CtripServiceFragment fragment, int hotelId, int dataType, HotelStarTypeEnum starType,
                      int preSelectedTagId) {
        this.fragment = fragment;
        cacheBean = new HotelCommentListCacheBean();
        cacheBean.hotelId = hotelId;
        // Any dataType other than 0 counts as overseas; for example, 0 gives NormalHotel and 2
        // gives OverseasHotel.
        cacheBean.hotelDataType = (dataType == 0 ? HotelConstant.HotelDataType.NormalHotel : HotelConstant.HotelDataType.OverseasHotel);
        cacheBean.starType = starType;
        cacheBean.preSelectedTagId = preSelectedTagId;
    }

    public void load(BusObject.AsyncCallResultListener callback) {
        // Stored before sending, so notifyResult can find the listener when a response arrives.
        resultListener = callback;
        requestTask = new HotelCommentPreviewTask(cacheBean);
        final SenderResultModel senderResultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(requestTask);
        CtripBaseActivity activity = (CtripBaseActivity) fragment.getActivity();
        // Ends other sessions under this shared name except the one just created, so an earlier
        // preview request does not also deliver into this section.
        fragment.cancelOtherSession("Hotel_Exposed_Comment_Helper", senderResultModel.getToken());
        CtripBussinessExchangeModel.BussinessSendModelBuilder sendBuilder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        sendBuilder.addServerInterface(serverCallback);
        CtripServerManager.getTargetNow(sendBuilder.create(), null, activity);
        // The image request goes out right after the preview request, using the same callback.
        reload();
    }

    private boolean hasActivity() {
        return fragment != null && fragment.getActivity() != null;
    }

    private void onCommentLoaded() {
        commentHelper.bindCacheBean(cacheBean);
        notifyResult();
    }

    private void notifyResult() {
        if (resultListener != null) {
            // The key string and the section inside a one-element array are what the listener
            // receives.
            resultListener.asyncCallResult("Hotel_Exposed_Comment_HelperOK", new Object[]{commentHelper});
        }
    }

    public static void bindFilterItems(HotelFilterLayout filterLayout, List<HotelBasicItemSettingModel> list,
                                       View.OnClickListener callback, String prefRoomName
    ) {
        // Uses the default layout and style resources with useColorAsX false, so item types 1 to 3
        // get a background drawable rather than a text colour.
        bindFilterItemsWithStyles(filterLayout, list, callback, prefRoomName, 939720705,
            939655175, 939655176, false
        );
    }

    public static void bindFilterItemsWithStyles(HotelFilterLayout filterLayout, List<HotelBasicItemSettingModel> list,
                                                 View.OnClickListener callback, String prefRoomName, int layoutId,
                                                 int otherSelectedStyleId, int otherNormalStyleId, boolean useColorAsX
    ) {
        // Adds one inflated TextView per model, in list order, to filterLayout; an empty list adds
        // nothing.
        LayoutInflater inflater = LayoutInflater.from(filterLayout.getContext());
        for (int index = 0; index < list.size(); index++) {
            HotelBasicItemSettingModel model = list.get(index);
            TextView view = (TextView) inflater.inflate(layoutId, filterLayout, false);
            // Types 1 and 2 share the selected style and type 3 uses the normal style. Any other
            // type keeps whatever the inflated layout already gives it.
            if (model.itemType == 1 || model.itemType == 2) {
                if (useColorAsX) {
                    view.setTextColor(filterLayout.getResources().getColorStateList(otherSelectedStyleId));
                } else {
                    view.setBackground(filterLayout.getResources().getDrawable(otherSelectedStyleId));
                }
            } else if (model.itemType == 3) {
                if (useColorAsX) {
                    view.setTextColor(filterLayout.getResources().getColorStateList(otherNormalStyleId));
                } else {
                    view.setBackground(filterLayout.getResources().getDrawable(otherNormalStyleId));
                }
            }
            // Only an item whose name exactly equals prefRoomName starts selected and is reported
            // to the layout as its preference view.
            if (model.itemName.equals(prefRoomName)) {
                view.setSelected(true);
                filterLayout.setPreferenceView(view);
            } else {
                view.setSelected(false);
            }
            // Horizontal padding is 10dp on each side, turned into pixels for this device, and
            // there is no vertical padding.
            view.setPadding(DeviceInfoUtil.getPixelFromDip(10.0F), 0, DeviceInfoUtil.getPixelFromDip(10.0F), 0);
            // The label joins name and value with a space; for example, name "Clean" and value
            // "4.8" give "Clean 4.8".
            view.setText(model.itemName + " " + model.itemValue);
            // The model is kept as the tag so the shared click callback can tell which item was
            // tapped.
            view.setTag(model);
            view.setOnClickListener(callback);
            filterLayout.addView(view);
        }
    }

    public void reload() {
        // Sends the comment-image request for the same cache bean, with a processor built on that
        // bean.
        SenderResultModel senderResultModel =
            CommentSender.getInstance().sendCommentImages(cacheBean, new CommentImagesProcessor(cacheBean));
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        // Set up as a background request: it can be cancelled, shows no error info or cover, and
        // does not jump first.
        builder.setbIsCancleable(true).setbIsShowErrorInfo(false).setJumpFirst(false).setbShowCover(false);
        builder.addServerInterface(serverCallback);
        CtripBaseActivity activity = (CtripBaseActivity) fragment.getActivity();
        CtripServerManager.getTargetNow(builder.create(), null, activity);
    }


}
