/*
 * Shows the screen that follows a submitted hotel review: the thank-you text, links to the hotel's
 * reviews and other pending reviews, nearby places to review, sharing, photo upload, a sign-in
 * entry, a lottery entry and a Q&A prompt. onCreate settles on one cache bean, trying the view
 * data first, then the activity's "cache_bean" extra, then an empty bean; every later step reads
 * it. onCreateView finds the views, attaches one shared click listener, starts three requests
 * (encouragement info, pending-review count, Q&A) and registers a broadcast receiver for lottery
 * status; onResume also asks for the sign-in status on every resume. Each response callback reads
 * fields of the cache bean or of qaInfoResponse, which were handed to the sender, and switches
 * sections between VISIBLE and GONE. A photo upload comes back through onActivityResult under
 * request code 277 and updates the upload and lottery views.
 */
package ctrip.android.hotel.comment.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.sotp.CtripServerManager;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.android.hotel.bus.H5HotelBusinessJob;
import ctrip.android.hotel.comment.HotelCommentListActivity;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentShareInfoViewModel;
import ctrip.android.hotel.comment.c.HotelCommentSuccessSender;
import ctrip.android.hotel.model.model.HotelNearbyAttractionsInformationModel;
import ctrip.android.hotel.sender.hotel.HotelQAInfoSender;
import ctrip.android.hotel.sender.segmentLoad.HotelSegmentLoadSender;
import ctrip.android.hotel.sender.segmentLoad.common.HotelOrderSignTask;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.view.common.tools.HotelBusinessUtils;
import ctrip.android.hotel.view.common.tools.HotelLogUtil;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.android.hotel.viewmodel.comment.viewmodel.HotelCommentEncourageInfoV2ViewModel;
import ctrip.android.hotel.viewmodel.comment.viewmodel.HotelCommentEncourageInfoViewModel;
import ctrip.business.schema.IntentHandlerUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.android.bus.Bus;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog callbacks close the host activity for dialogs tagged with this class's name, and the
 * share data source interface lets CTShare ask for one share model per chosen channel.
 */
public class HotelOrderCommentSuccessFragment extends CtripServiceFragment implements CtripHandleDialogFragmentEvent, CtripSingleDialogFragmentCallBack, CTShare.CTShareDataSourceListener {

    /**
     * Built anew on each upload click and holds only the hotel id for the upload trace log.
     */
    Map<String, Object> logParams;

    private Button shareButton;

    private CtripTitleView titleView;

    private View checkView;
    private TextView checkText;

    private View otherView;
    private View otherText;

    private CtripLoadingLayout loadingLayout;

    private View checkMoreView;
    private LinearLayout everGolandLayout;
    private TextView moreText;
    private TextView pointWordText;

    private TextView uploadPicText;
    private View uploadLayout;

    private Context appContext;
    /**
     * Replaced by cacheBean.wantToCommentArrayList in refreshMoreView, so it can become null after
     * the first successful encouragement load.
     */
    private List<HotelNearbyAttractionsInformationModel> nearbyAttractions = new ArrayList<>();
    private int waitCommentCount = 0;
    /**
     * Set only in the pending-count success callback: the hotel id, or 1 when the bean's hotelId
     * is 0.
     */
    private int commentSourceId = 1;
    private String orderMsg;
    /**
     * The runtime class name, matched against dialog tags in onPositiveBtnClick and
     * onNegtiveBtnClick.
     */
    private final String simpleName = getClass().getSimpleName();
    private View loadingView;

    /**
     * Screen height in pixels, the second element of the size array, used to give the loading area
     * a minimum height.
     */
    private int screenHeight;

    private HotelCommentResultCacheBean cacheBean;
    private String moreCommentUrl;

    private Activity activity;
    private TextView drawText;
    private View drawIcon;
    /**
     * Passed to the gallery route in uploadPic and matched again in onActivityResult, so the two
     * must stay the same value.
     */
    private int requestCode = 277;
    private CTShare share;

    /**
     * Created with the field initializers, so it exists before onCreateView registers it and after
     * the view is gone for onDestroy to unregister it.
     */
    private LuckDrawReceiver luckDrawReceiver = new LuckDrawReceiver(this);

    private View askAllLayout;
    private TextView questionText;
    private View drawLayout;

    /**
     * Handed to the Q&A sender as the response object; the success callback and both Q&A
     * navigation methods read its fields.
     */
    private HotelQAInfoSender.QAInfoServiceResponseViewModel qaInfoResponse = new HotelQAInfoSender.QAInfoServiceResponseViewModel();

    private View signCheckView;

    /**
     * Replaced on every resume; updateSignView reads the status, message and URL from the latest
     * task.
     */
    private HotelOrderSignTask signTask;
    private TextView signCheckText;
    /**
     * Passed to CTShare in shareComment; its callback is empty, so share results cause no change
     * on this screen.
     */
    private CTShare.CTShareResultListener shareResultListener;

    public static HotelOrderCommentSuccessFragment newInstance(Bundle args) {
        HotelOrderCommentSuccessFragment fragment = new HotelOrderCommentSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        //设置页面流程编号
        this.PageCode = "hotel_comment_result";
        // mViewData comes from the base fragment; the cast assumes it is a
        // HotelCommentResultCacheBean when set.
        cacheBean = (HotelCommentResultCacheBean) mViewData;
        if (cacheBean == null) {
            cacheBean = (HotelCommentResultCacheBean) getActivity().getIntent().getSerializableExtra("cache_bean");
        }
        // After this, cacheBean is never null, which the later code relies on for field access
        // without checks.
        if (cacheBean == null) {
            cacheBean = new HotelCommentResultCacheBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with the application context rather than the activity means the views take the
        // application's theme, not the activity's.
        appContext = CtripBaseApplication.getInstance();


        View view = LayoutInflater.from(appContext).inflate(R.layout.hotel_order_comment_success_fragment, container, false);

        // Must run before bindClickListeners, which attaches listeners to the fields found here; a
        // field left null would throw there.
        initViews(view);

        // 绑定事件
        bindClickListeners();

        //加载入口信息
        loadEncourageInfo();

        //加载待评论数
        loadWaitCommentCount();

        //加载问答信息
        requestQaInfo();

        // 注册抽奖状态广播
        if (activity != null) {
            H5HotelBusinessJob.getInstance().setCurrentContext(activity);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("h5_comment_luck_draw");
            // Registered both locally and system-wide so the lottery status arrives whichever way
            // it is broadcast; onDestroy undoes both registrations.
            LocalBroadcastManager.getInstance(activity).registerReceiver(luckDrawReceiver, intentFilter);
            activity.registerReceiver(luckDrawReceiver, intentFilter);
        }

        return view;
    }

    private void initViews(View view) {
        loadingView = view.findViewById(R.id.loading_common_bg);
        //屏幕高度
        screenHeight = DeviceInfoUtil.getScreenSize(CtripBaseApplication.getInstance().getResources().getDisplayMetrics())[1];

        // Integer division before the multiply: a 1920-pixel screen gives 640 * 2 = 1280, while a
        // 1000-pixel screen gives 333 * 2 = 666.
        loadingView.setMinimumHeight(screenHeight / 3 * 2);

        pointWordText = (TextView) view.findViewById(R.id.hotel_order_success_point_word);
        checkView = view.findViewById(R.id.hotel_order_comment_check);
        checkText = (TextView) checkView.findViewById(R.id.hotel_comment_check);
        shareButton = (Button) view.findViewById(R.id.hotel_order_comment_share);
        uploadPicText = (TextView) view.findViewById(R.id.hotel_order_upload_pic);
        uploadLayout = view.findViewById(R.id.hotel_order_upload_layout);

        otherView = view.findViewById(R.id.hotel_order_comment_other_view);
        // Stays hidden until the pending-count request reports a count above zero.
        otherView.setVisibility(View.GONE);
        otherText = (TextView) otherView.findViewById(R.id.hotel_order_comment_other);

        checkMoreView = view.findViewById(R.id.hotel_order_comment_check_more);
        // Shown later by refreshMoreView when there are nearby places or a "more" URL.
        checkMoreView.setVisibility(View.GONE);

        titleView = (CtripTitleView) view.findViewById(R.id.commom_title);
        loadingLayout = (CtripLoadingLayout) view.findViewById(R.id.loadinglayout);
        // Starts without the spinner; the encouragement request's start callback shows it.
        loadingLayout.removeProcess();

        everGolandLayout = (LinearLayout) view.findViewById(R.id.hotel_order_commnent_ever_goland);
        everGolandLayout.setVisibility(View.GONE);

        moreText = (TextView) view.findViewById(R.id.hotel_order_comment_more);
        moreText.setVisibility(View.GONE);

        signCheckView = view.findViewById(R.id.hotel_order_sign_check);
        signCheckText = (TextView) view.findViewById(R.id.hotel_sign_check);
        signCheckView.setOnClickListener(clickListener);
        otherView.setVisibility(View.GONE);

        orderMsg = cacheBean.mOrderCommitMsg;
        // Falls back to the built-in success title when the bean carries no commit message.
        if (StringUtil.emptyOrNull(orderMsg)) {
            orderMsg = getResources().getString(R.string.ctrip_order_comment_success_title);
        }
        pointWordText.setText(orderMsg);

        shareResultListener = new CTShare.CTShareResultListener() {
            @Override
            public void onShareResultBlock(CTShare.CTShareResult result, CTShare.CTShareType shareType, String message) {

            }
        };

        //问答模块init
        askAllLayout = view.findViewById(R.id.hotel_ask_all_layout);
        view.findViewById(R.id.hotel_comment_success_answer).setOnClickListener(clickListener);
        view.findViewById(R.id.hotel_comment_qa_layout).setOnClickListener(clickListener);
        questionText = (TextView) view.findViewById(R.id.hotel_comment_success_question);

        // Guests without member login get no upload entry and no lottery entries at all.
        if (HotelUtils.isUnMemberLogin()) {
            if (uploadLayout != null) {
                uploadLayout.setVisibility(View.GONE);
            }
        } else {
            if (uploadLayout != null && cacheBean != null && cacheBean.imageInfoList != null) {
                // Upload is offered only when the bean has an image list that is empty; a null
                // list leaves the layout's own visibility.
                uploadLayout.setVisibility(cacheBean.imageInfoList.isEmpty() ? View.VISIBLE : View.GONE);
            }
            showLotteryEntry(view);
            // Runs after showLotteryEntry, so when both conditions hold, its visibility settings
            // for the draw layout and icon win.
            showAbTestLottery(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, so the sign-in entry reflects any change made after leaving
        // and returning to this screen.
        requestSignStatus();
    }

    /**
     * 显示抽奖入口
     */
    private void showLotteryEntry(View view) {
        // Needs both the lottery flag and a non-empty lottery URL; the share button is then
        // swapped for the share-check layout.
        if (HotelCommentEncourageInfoViewModel.isNeedShowLotteryIcon() && cacheBean != null && !StringUtil.emptyOrNull(cacheBean.hotelLuckDrawUrl)) {
            //显示礼品按钮
            if (shareButton != null) {
                shareButton.setVisibility(View.GONE);
            }
            // A local variable that shadows the field, so updateDrawIcon's drawLayout is set only
            // when showAbTestLottery has run.
            View drawLayout = view.findViewById(R.id.hotel_comment_draw_layout);
            drawLayout.setVisibility(View.VISIBLE);
            drawText = (TextView) view.findViewById(R.id.hotel_order_comment_draw);
            drawText.setOnClickListener(clickListener);
            drawIcon = view.findViewById(R.id.hotel_oder_comment_draw_icon);
            View shareLayout = view.findViewById(R.id.hotel_order_comment_share_check);
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * 点评2.0的abTest
     */
    private void showAbTestLottery(View view) {
        if (HotelCommentEncourageInfoV2ViewModel.getABTestingResult2() && cacheBean != null && !StringUtil.emptyOrNull(cacheBean.hotelLuckDrawUrl)) {
            //显示礼品按钮
            if (shareButton != null) {
                shareButton.setVisibility(View.GONE);
            }
            View shareLayout = view.findViewById(R.id.hotel_order_comment_share_check);
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(clickListener);

            View drawIconUpLoadPic = view.findViewById(R.id.hotel_oder_comment_draw_icon_upload_pic);
            // The upload-prompt icon is the opposite of the draw layout: it shows when the image
            // list exists and is empty.
            if (drawIconUpLoadPic != null && cacheBean.imageInfoList != null) {
                drawIconUpLoadPic.setVisibility(cacheBean.imageInfoList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            drawLayout = view.findViewById(R.id.hotel_comment_draw_layout);
            if (drawLayout != null) {
                // The draw layout is the inverse of the upload icon: it shows only when images
                // were already uploaded. Unlike the check above, a null list counts as no images.
                drawLayout.setVisibility(cacheBean.imageInfoList == null || cacheBean.imageInfoList.isEmpty() ? View.GONE : View.VISIBLE);
            }
            drawText = (TextView) view.findViewById(R.id.hotel_order_comment_draw);
            if (drawText != null) {
                drawText.setOnClickListener(clickListener);
            }
            drawIcon = view.findViewById(R.id.hotel_oder_comment_draw_icon);
            if (drawIcon != null) {
                // Same rule as the draw layout, so icon and layout appear together only after
                // images exist.
                drawIcon.setVisibility(cacheBean.imageInfoList == null || cacheBean.imageInfoList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 更新抽奖布局（按钮）
     */
    public void updateLuckDrawLayout(int status) {
        // Any status other than 1, such as 0 from a missing field, disables the entry and shows
        // the "cannot draw" text.
        boolean canDraw = status == 1;  //1为可抽奖

        String text = canDraw ? getResources().getString(R.string.ctrip_luck_draw_entry) : getResources().getString(R.string.ctrip_luck_draw_entry_status_can_not_draw);

        if (drawText != null) {
            drawText.setEnabled(canDraw);
            drawText.setText(text);
        }

        // The icon is hidden whenever drawing is not possible.
        if (drawIcon != null) {
            drawIcon.setVisibility(canDraw ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 获取待签到状态
     */
    private void requestSignStatus() {
        long orderId = cacheBean.orderId;
        // Uses the order id from the bean; the task object also receives the reply, which
        // updateSignView reads from it.
        signTask = new HotelOrderSignTask(orderId, 2, false, false);
        SenderResultModel resultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(signTask);
        // Runs silently, with no error text, no progress and no cover, since the sign-in entry is
        // optional.
        CtripBussinessExchangeModel businessExchangeModel = new CtripBussinessExchangeModel.BussinessSendModelBuilder(resultModel)
                .setbIsShowErrorInfo(false).setJumpFirst(false).setbShowProcess(false).setProcessText(null).setbShowCover(false)
                .create();
        businessExchangeModel.addServerInterface(signInterface);
        CtripServerManager.getTargetNow(businessExchangeModel, this, (CtripBaseActivity) getActivity());
    }

    /**
     * 更新view数据
     */
    private void updateSignView() {
        // Any non-zero status shows the entry; the URL is copied into the bean so openSignPage can
        // use it later, which needs signInfoModel to be non-null.
        if (signTask.mSignStatus != 0) {
            signCheckView.setVisibility(View.VISIBLE);
            signCheckText.setText(signTask.mSignMessage);
            cacheBean.signInfoModel.url = signTask.mSignUrl;
        } else {
            signCheckView.setVisibility(View.GONE);
        }



    }

    /**
     * A failure leaves the sign-in entry as it was, hidden unless an earlier call showed it.
     */
    private CtripServerInterfaceNormal signInterface = new CtripServerInterfaceNormal() {
        @Override
        public void bussinessSuccess(String apiCode, ResponseModel responseModel, boolean logicSuccess) {
            super.bussinessSuccess(apiCode, responseModel, logicSuccess);
            updateSignView();
        }

        @Override
        public void bussinessFail(String apiCode, ResponseModel responseModel, boolean isNetError) {
            super.bussinessFail(apiCode, responseModel, isNetError);

        }
    };

    @Override
    public ArrayList<BaseServerInterface> getServerInterfaces(final String apiCode) {
        // Hands the loading layout back as the server interface for every api code; it is only set
        // after initViews has run.
        ArrayList<BaseServerInterface> baseInterfaces = new ArrayList<BaseServerInterface>();
        baseInterfaces.add(loadingLayout);
        return baseInterfaces;
    }

    private void bindClickListeners() {
        shareButton.setOnClickListener(clickListener);
        checkView.setOnClickListener(clickListener);
        otherView.setOnClickListener(clickListener);
        checkMoreView.setOnClickListener(clickListener);
        titleView.setOnTitleClickListener(titleClickListener);
        loadingLayout.setRefreashClickListener(clickListener);
        uploadPicText.setOnClickListener(clickListener);
    }

    /**
     * Built with this fragment; the success callback reads qaInfoResponse, which the Q&A sender
     * filled in.
     */
    private HotelUtils.SafeServerCallBack safeServerCallBack = new HotelUtils.SafeServerCallBack(this) {
        @Override
        public void safeBussinessSuccess(String apiCode, ResponseModel responseModel, boolean logicSuccess) {
            // 有问题和回答页地址时显示问答模块
            if (askAllLayout != null && questionText != null && !StringUtil.emptyOrNull(new String[]{qaInfoResponse.mQuestionStr, qaInfoResponse.mAnswerPageH5Url})) {
                askAllLayout.setVisibility(View.VISIBLE);
                // Shows the question text from the response inside the Q&A block that was hidden
                // until now.
                questionText.setText(qaInfoResponse.mQuestionStr);
            }
        }
    };


    /**
     * 进入问题列表页面
     */
    private void goToAnswerList() {
        // Logs and navigates only when the response gave a list page URL; otherwise the tap does
        // nothing.
        String h5URL = qaInfoResponse.mQAListPageH5Url;
        if (!StringUtil.emptyOrNull(h5URL)) {
            CtripActionLogUtil.logCode("c_goto_answerlist");
            HotelUtils.goHotelH5Page(getActivity(), h5URL);
        }
    }

    /**
     * 进入提交答案页面
     */
    private void goToAnswer() {

        // Uses the answer page URL, the same field the success callback checks before showing the
        // block.
        String h5URL = qaInfoResponse.mAnswerPageH5Url;
        if (!StringUtil.emptyOrNull(h5URL)) {
            CtripActionLogUtil.logCode("c_goto_answer");
            HotelUtils.goHotelH5Page(getActivity(), h5URL);
        }
    }

    /**
     * 打开签到页面
     */
    private void openSignPage() {
        // Set by updateSignView; it stays unset until a sign-in reply arrived with a non-zero
        // status.
        String url = cacheBean.signInfoModel.url;
        if (!StringUtil.emptyOrNull(url)) {
            HotelUtils.goHotelH5Page(getActivity(), url);
        }
    }

    private void openLuckDraw() {
        String urlString = cacheBean.hotelLuckDrawUrl;
        if (!StringUtil.emptyOrNull(urlString)) {
            String url = urlString;
            // The first tap builds a second URL from the part before "?" plus "?enterType=2" but
            // still opens the original URL; later taps open the second URL.
            if (StringUtil.emptyOrNull(cacheBean.hotelLuckDrawSecondUrl)) {
                String[] urls = urlString.split("\\?");
                if (urls.length > 0) {
                    StringBuilder sb = new StringBuilder(urls[0]);
                    String enterType = "?enterType=2";
                    sb.append(enterType);
                    cacheBean.hotelLuckDrawSecondUrl = sb.toString();
                }
            } else {
                url = cacheBean.hotelLuckDrawSecondUrl;
            }
            // Example: with a lottery URL "page?a=1" and comment id 5, the first tap opens
            // "page?a=1&commentId=5" and later taps open "page?enterType=2&commentId=5".
            StringBuilder builder = new StringBuilder(url);
            builder.append("&commentId=").append(cacheBean.commentId);
            HotelUtils.goHotelH5Page(getActivity(), builder.toString());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this screen's own request code that carries data reaches
        // the upload handler.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            handleUploadResult(data);
        }
    }

    private void handleUploadResult(Intent data) {
        if (data != null && getActivity() != null) {
            // A missing extra counts as not uploaded, which keeps the upload entry visible.
            boolean isUpload = data.getBooleanExtra("is_upload_state", false);
            if (uploadLayout != null) {
                uploadLayout.setVisibility(isUpload ? View.GONE : View.VISIBLE);
            }
            updateDrawIcon(isUpload);
        }
    }

    private void updateDrawIcon(boolean isUpload) {
        // Same condition as showAbTestLottery: there the draw layout and icon follow the upload
        // flag, otherwise only the draw layout is hidden.
        if (HotelCommentEncourageInfoV2ViewModel.getABTestingResult2() && cacheBean != null && !StringUtil.emptyOrNull(cacheBean.hotelLuckDrawUrl)) {
            if (drawLayout != null) {
                drawLayout.setVisibility(isUpload ? View.VISIBLE : View.GONE);
            }
            if (drawIcon != null) {
                drawIcon.setVisibility(isUpload ? View.VISIBLE : View.GONE);
            }
        } else {
            // drawLayout is null here unless showAbTestLottery assigned it, so this is skipped in
            // most cases.
            if (drawLayout != null) {
                drawLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击查看酒店评论
     */
    private void goToCommentList() {
        CtripActionLogUtil.logCode("c_watch_comment");
        Intent intent = new Intent(getActivity(), HotelCommentListActivity.class);
        intent.putExtra("hotelId", cacheBean.hotelId);
        intent.putExtra("hotelName", cacheBean.hotelName);
        // Data type 2 maps to the overseas enum; the list screen receives the enum's ordinal as an
        // int.
        intent.putExtra("hotelType", (cacheBean.hotelDataType == 2 ? HotelConstant.HotelDataType.OverseasHotel : HotelConstant.HotelDataType.NormalHotel).ordinal());
        // Passes this review's id so the list can put it first.
        intent.putExtra("topCommentId", cacheBean.commentId);
        startActivity(intent);
    }

    /**
     * 加载入口信息
     */
    private void loadEncourageInfo() {
        // 请求服务器数据
        SenderResultModel encourageInfoResult = HotelCommentSuccessSender.getInstance().loadEncourageInfo(cacheBean);
        // The user can't cancel it and errors are shown, unlike the silent sign-in request.
        CtripBussinessExchangeModel businessExchangeModel = new CtripBussinessExchangeModel.BussinessSendModelBuilder(encourageInfoResult)
                .setbIsCancleable(false).setbIsShowErrorInfo(true).setJumpFirst(false)
                .create();
        businessExchangeModel.addServerInterface(new BaseServerInterface() {
            @Override
            public void bussinessSuccess(String apiCode, ResponseModel responseModel, boolean logicSuccess) {
                loadingLayout.removeProcess();
                // Runs before the loading area is hidden, so the nearby and "more" sections are
                // filled from the bean as the spinner goes away.
                refreshMoreView();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void bussinessStar(SenderResultModel senderResultModel) {
                // Sets the same two-thirds minimum again before showing the loading area,
                // including on a retry.
                loadingView.setMinimumHeight(screenHeight / 3 * 2);
                loadingView.setVisibility(View.VISIBLE);
                loadingLayout.showProcess();
            }

            @Override
            public void bussinessFail(String apiCode, ResponseModel responseModel, boolean isNetError) {
                loadingLayout.removeProcess();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void bussinessCancel(String apiCode, ResponseModel responseModel) {
                loadingLayout.removeProcess();
                loadingView.setVisibility(View.GONE);
            }
        });
        CtripServerManager.getTargetNow(businessExchangeModel, this, (CtripBaseActivity) getActivity());
    }

    private void loadWaitCommentCount() {
        SenderResultModel waitCommentCountModel = HotelCommentSuccessSender.getInstance().loadWaitCommentCount(cacheBean);
        CtripBussinessExchangeModel businessExchangeModel = new CtripBussinessExchangeModel.BussinessSendModelBuilder(waitCommentCountModel)
                .setbIsCancleable(false).setbIsShowErrorInfo(true).setJumpFirst(false)
                .create();
        businessExchangeModel.addServerInterface(new BaseServerInterface() {
            @Override
            public void bussinessSuccess(String apiCode, ResponseModel responseModel, boolean logicSuccess) {
                // The count comes from the bean the sender filled; zero or below keeps the link to
                // other reviews hidden.
                waitCommentCount = cacheBean.waitCommentCount;
                if (waitCommentCount > 0) {
                    otherView.setVisibility(View.VISIBLE);
                    if (cacheBean.hotelId == 0) {
                        // Hotel id 0 falls back to source 1.
                        commentSourceId = 1;
                    } else {
                        commentSourceId = cacheBean.hotelId;
                    }
                } else {
                    otherView.setVisibility(View.GONE);
                }
            }

            @Override
            public void bussinessStar(SenderResultModel senderResultModel) {

            }

            // A failed count request changes nothing, so the link stays hidden.
            @Override
            public void bussinessFail(String apiCode, ResponseModel responseModel, boolean isNetError) {

            }

            @Override
            public void bussinessCancel(String apiCode, ResponseModel responseModel) {
                // Cancel clears the shared spinner even though this request's start callback never
                // showed it.
                loadingLayout.removeProcess();
            }
        });
        CtripServerManager.getTargetNow(businessExchangeModel, this, (CtripBaseActivity) getActivity());
    }

    @Override
    public CTShareModel getShareModel(CTShare.CTShareType shareType) {
        return buildShareModel(shareType);
    }

    private void shareComment() {
        CtripActionLogUtil.logCode("c_comment_share");
        // The tag joins prefix, page code and action, giving
        // "HOTEL_hotel_comment_resultc_comment_share".
        share = new CTShare(getActivity(), "HOTEL_" + PageCode + "c_comment_share");
        share.doCustomShare(this, shareResultListener);
    }

    private CTShareModel buildShareModel(CTShare.CTShareType shareType) {
        // The map must hold an entry for every share type offered; a missing one yields null, and
        // the next line then throws.
        HotelCommentShareInfoViewModel shareViewModel = cacheBean.shareInfoMap.get(shareType);
        CTShareModel shareModel = new CTShareModel(shareViewModel.title, shareViewModel.description, shareViewModel.webURL, shareViewModel.imageURL);
        return shareModel;
    }

    private void refreshMoreView() {
        nearbyAttractions = cacheBean.wantToCommentArrayList;
        moreCommentUrl = cacheBean.viewMoreUrl;
        // Logs the "more" URL, which may be null.
        LogUtil.e("moreCommentUrl", moreCommentUrl);
        // Either a non-empty nearby list or a "more" URL is enough to show the header text and the
        // "more" link.
        if ((nearbyAttractions != null && nearbyAttractions.size() > 0) || !StringUtil.emptyOrNull(moreCommentUrl)) {
            moreText.setVisibility(View.VISIBLE);
            checkMoreView.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
            checkMoreView.setVisibility(View.GONE);
        }
        // Adds rows to everGolandLayout without clearing it first.
        renderNearbyItems();//填入附近景区
    }

    private void goMorePlaces() {
        CtripActionLogUtil.logCode("c_go_more_places");
        if (!StringUtil.emptyOrNull(moreCommentUrl)) {
            // The result of the URL jump is not checked, so an unhandled URL does nothing visible.
            IntentHandlerUtil.isJumpByUrl(moreCommentUrl);
        }

    }

    private CtripTitleView.SimpleTitleClickListener titleClickListener = new CtripTitleView.SimpleTitleClickListener() {
        @Override
        public void onButtonClick(View button) {
            super.onButtonClick(button);
            // Both the title button and the logo go home with argument 0.
            goHome(0);
        }

        @Override
        public void onLogoClick(View button) {
            goHome(0);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(luckDrawReceiver);
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is why only this call is wrapped.
            try {
                activity.unregisterReceiver(luckDrawReceiver);
            } catch (IllegalArgumentException e) {
                // 未注册过时忽略
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener for all taps, dispatched by view id; views without a matching id do
            // nothing.
            if (v.getId() == R.id.hotel_order_comment_check) {
                goToCommentList();
            } else if (v.getId() == R.id.hotel_order_comment_other_view) {
                CtripActionLogUtil.logCode("c_continue_comment");
                // The last argument is true for every data type except 2.
                HotelBusinessUtils.jumpToMyCommentH5Page(HotelOrderCommentSuccessFragment.this.getActivity(), 1, cacheBean.hotelDataType != 2);
            } else if (v.getId() == R.id.hotel_order_comment_check_more) {
                goMorePlaces();
            } else if (v.getId() == R.id.ctrip_loading_retry) {
                // The loading layout's retry button runs the encouragement request again, which
                // shows the spinner again.
                loadEncourageInfo();
            } else if (v.getId() == R.id.hotel_order_comment_share || v.getId() == R.id.hotel_order_comment_share_check) {
                // The plain share button and the share-check layout from the lottery paths open
                // the same share panel.
                shareComment();
            } else if (v.getId() == R.id.hotel_order_upload_pic) {
                uploadPic();
            } else if (v.getId() == R.id.hotel_order_sign_check) {
                openSignPage();
                // The click is logged after the page opens, and it is logged even when there is no
                // URL and nothing opens.
                CtripActionLogUtil.logCode("c_sign_comment");
            } else if (v.getId() == R.id.hotel_order_comment_draw) {
                openLuckDraw();
            } else if (v.getId() == R.id.hotel_comment_success_answer) {
                goToAnswer();
            } else if (v.getId() == R.id.hotel_comment_qa_layout) {
                goToAnswerList();
            }
        }
    };

    @Override
    public void onPositiveBtnClick(String tag) {
        // Only dialogs tagged with this class's name close the activity; other tags are ignored.
        if (simpleName.equals(tag) && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onNegtiveBtnClick(String tag) {
        if (simpleName.equals(tag) && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onSingleBtnClick(String tag) {

    }

    private void renderNearbyItems() {
        // A non-empty list also forces the header text visible, even if refreshMoreView hid it.
        if (nearbyAttractions != null && nearbyAttractions.size() > 0) {
            moreText.setVisibility(View.VISIBLE);
            everGolandLayout.setVisibility(View.VISIBLE);
        } else {
            everGolandLayout.setVisibility(View.GONE);
            return;
        }
        for (int index = 0; index < nearbyAttractions.size(); index++) {
            View view = LayoutInflater.from(appContext).inflate(R.layout.hotel_order_comment_success_item, everGolandLayout, false);
            TextView landmarkText = (TextView) view.findViewById(R.id.hotel_comment_item_landmark);
            TextView viewedText = (TextView) view.findViewById(R.id.hotel_comment_item_haveviewed);
            HotelNearbyAttractionsInformationModel model = nearbyAttractions.get(index);
            landmarkText.setText(model.title);
            viewedText.setText(model.hotelDescription);
            // The row's model is stored as its tag so the shared click code reads it back from the
            // tapped view.
            view.setTag(model);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDestination((HotelNearbyAttractionsInformationModel) v.getTag());
                }
            });
            // The first row gets the top-rounded background and the last row the bottom-rounded
            // one; with one row the bottom one is set last and wins.
            if (index == 0) {
                view.setBackgroundResource(R.drawable.hotel_comment_item_half_corner_up_selector);
            }
            if (index == nearbyAttractions.size() - 1) {
                view.setBackgroundResource(R.drawable.hotel_comment_item_half_corner_down_selector);
            }
            everGolandLayout.addView(view);
        }
    }

    private void goToDestination(HotelNearbyAttractionsInformationModel model) {
        CtripActionLogUtil.logCode("c_go_destination");
        // Rows whose model has no URL log the tap but do not navigate.
        if (!StringUtil.emptyOrNull(model.toCtripUrl)) {
            IntentHandlerUtil.isJumpByUrl(model.toCtripUrl);
        }
    }

    private void uploadPic() {
        // Checks member login again at tap time; a guest's tap does nothing.
        if (CtripLoginManager.isMemberLogin() && getActivity() != null) {
            CtripActionLogUtil.logCode("c_picture_submit");
            logParams = new HashMap<>();
            logParams.put("hotelid", cacheBean.hotelId);
            HotelLogUtil.traceCommentResultUploadPicLog("o_hotel_cmtresult_upldpic", logParams);
            // Passes this fragment and the same request code that onActivityResult matches, then
            // the hotel, city and comment ids and the data type.
            Bus.callData(HotelOrderCommentSuccessFragment.this.getContext(), "hotel/gallery/view", new Object[]{this, requestCode, true, cacheBean.hotelId, cacheBean.cityID, cacheBean.commentId, cacheBean.hotelDataType});
        }
    }

    /**
     * 请求QA信息
     */
    private void requestQaInfo() {
        // cacheBean is never null after onCreate, so this check always passes.
        if (cacheBean != null) {
            HotelQAInfoSender.QAInfoServiceRequestViewModel qaInfoRequest = new HotelQAInfoSender.QAInfoServiceRequestViewModel();
            qaInfoRequest.hotelID = cacheBean.hotelId;
            qaInfoRequest.hotelType = cacheBean.hotelDataType;
            qaInfoRequest.sourcePage = 1;
            SenderResultModel requestResultModel = HotelQAInfoSender.getInstance().sendGetQAInfoService(qaInfoRequest, qaInfoResponse);
            CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(requestResultModel);
            builder.addServerInterface(safeServerCallBack.getBaseServerInterface());
            // Sent with no fragment; the safe callback is the only listener for the reply.
            CtripServerManager.getTargetNow(builder.create(), null, getActivity());
        }
    }


    /**
     * 接受抽奖小浮窗的状态，从面更新抽奖的按钮和Icon
     */
    private static class LuckDrawReceiver extends BroadcastReceiver {

        /**
         * Held weakly so the registered receiver does not keep a destroyed fragment in memory;
         * get() then returns null and the broadcast is dropped.
         */
        private WeakReference<Fragment> fragmentRef;

        public LuckDrawReceiver(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("h5_comment_luck_draw".equals(intent.getAction())) {
                Fragment fragment = fragmentRef.get();
                if (fragment instanceof HotelOrderCommentSuccessFragment) {
                    HotelOrderCommentSuccessFragment hotelOrderCommentSuccessFragment = (HotelOrderCommentSuccessFragment) fragment;
                    String data = intent.getStringExtra("jsonData");
                    // The status comes as a JSON string in the "jsonData" extra; a missing or
                    // empty extra is ignored.
                    if (!StringUtil.emptyOrNull(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt gives 0 for a missing field, so a payload without it counts
                            // as not allowed to draw.
                            int luckDrawStatus = jsonObject.optInt("isgetpriz");//是否有抽奖机会
                            int eventId = jsonObject.optInt("eventid");//活动id
                            // 只处理当前点评活动
                            boolean isCommentEventId = HotelCommentEncourageInfoViewModel.parseFromJson().commentEventId == eventId;
                            // Example: {"isgetpriz":1,"eventid":E} enables the entry only when E
                            // equals the parsed comment event id; any other event is ignored.
                            if (isCommentEventId) {
                                hotelOrderCommentSuccessFragment.updateLuckDrawLayout(luckDrawStatus);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the lottery entry stays as it was.
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

    }
}
