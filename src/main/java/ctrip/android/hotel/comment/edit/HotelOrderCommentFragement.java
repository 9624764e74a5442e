/*
 * Runs the hotel review page: it builds a HotelCommentSubmitCacheBean from a deep-link URI, from
 * the fragment's view data or from the launching intent (JSON, bundle, append action or push),
 * then binds four rating bars, a text box, a trip-type tag grid and an image area to that bean.
 * When a prior comment exists, isAppendMode switches the page to adding to it, and
 * requestSearchComment can fetch that comment. Images live in one of two layouts: with
 * commentBean.isSubmitted set, nine fixed slotResults and the filled selectedResults feed
 * resultAdapter; otherwise mImageListEditor holds them. Submitting validates, uploads unsent
 * images on a background thread through fileUploader, then sends the bean in submitAfterUpload,
 * and saveCallback handles the reply. Confirming the leave dialog instead uploads quietly and
 * saves through UploadTask after the page has finished.
 */
package ctrip.android.hotel.comment.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.ThreadPool;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.basebusiness.ui.text.CtripTitleView.SimpleTitleClickListener;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.hotel.R;
import ctrip.android.hotel.bus.HotelDetailBusProxy;
import ctrip.android.hotel.bus.HotelUrlHandler;
import ctrip.android.hotel.comment.HotelCommentPushReceiver;
import ctrip.android.hotel.comment.adapters.CommentSubmitAdapter;
import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.comment.cache.CommentLotteryService;
import ctrip.android.hotel.comment.cache.CommentSubmitSender;
import ctrip.android.hotel.comment.request.HotelCommentOrderSearchTask;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.CommentSubmitViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentImageViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.edit.result.HotelOrderCommentResultActivity;
import ctrip.android.hotel.comment.edit.result.adapter.EditResultAdapter;
import ctrip.android.hotel.comment.edit.result.adapter.ImageAdapter;
import ctrip.android.hotel.comment.edit.result.model.CommentResultManager;
import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;
import ctrip.android.hotel.common.SharedUtils;
import ctrip.android.hotel.model.HotelPhotoUploadInfoResponse;
import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.android.hotel.model.model.HotelImageSubCategory;
import ctrip.android.hotel.model.model.TitleItem;
import ctrip.android.hotel.sender.database.HotelDBUtils;
import ctrip.android.hotel.sender.hotel.HotelPushServiceSender;
import ctrip.android.hotel.sender.image.upload.HotelPicUploadSender;
import ctrip.android.hotel.sender.segmentLoad.HotelSegmentLoadSender;
import ctrip.android.hotel.view.UI.abt.HotelABTMaping;
import ctrip.android.hotel.view.UI.image.HotelImageEditListActvity;
import ctrip.android.hotel.view.UI.image.HotelImageSourceActivity;
import ctrip.android.hotel.view.UI.image.ImagePreviewFragment;
import ctrip.android.hotel.view.UI.image.ImagePreviewFragment.ImageManager;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.view.common.constant.HotelConstant.HotelDataType;
import ctrip.android.hotel.view.common.tools.HotelPerformanceStatisticsHelper;
import ctrip.android.hotel.view.common.tools.HotelPermissionUtils;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.android.hotel.view.common.tools.HotelUtils.SafeServerCallBack;
import ctrip.android.hotel.view.common.tools.session.Session;
import ctrip.android.hotel.view.common.widget.CtripGridView;
import ctrip.android.hotel.view.common.widget.CustomGridAutoLayout;
import ctrip.android.hotel.view.common.widget.HotelNonFocusingScrollView;
import ctrip.android.hotel.view.common.widget.ImageEditor;
import ctrip.android.hotel.view.common.widget.ImageEditor.EditResult;
import ctrip.android.hotel.view.common.widget.ImageListEditor;
import ctrip.android.hotel.view.common.widget.ImageListEditor.OnImageClickListener;
import ctrip.android.hotel.viewmodel.comment.viewmodel.HotelCommentEncourageInfoV2ViewModel;
import ctrip.android.hotel.viewmodel.hotel.HotelPushServiceCacheBean;
import ctrip.android.hotel.viewmodel.image.upload.HotelPicUploadCacheBean;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogExchangeModel.CtripDialogExchangeModelBuilder;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripHandleDialogFragmentEvent;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.CtripLoginModel;
import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.pic.picupload.CtripFileUploader.ImageUploadOption;
import ctrip.business.pic.picupload.CtripFileUploader.UploadFileListCallBack;
import ctrip.business.pic.picupload.CtripFileUploader.UploadResultInfo;
import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.pic.picupload.ImagePicker.ImageInfo;
import ctrip.business.pic.picupload.ImagePickerCallback;
import ctrip.business.schema.IntentHandlerUtil;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripBussinessExchangeModel.BussinessSendModelBuilder;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.CheckDoubleClick;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.Cloner;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店发表点评页
 */
public class HotelOrderCommentFragement extends CtripServiceFragment implements PermissionListener, CtripCustomerFragmentCallBack,
        CtripHandleDialogFragmentEvent, CtripSingleDialogFragmentCallBack {
    /**
     * Passed with the new request token to cancelOtherSession in requestSearchComment, so the
     * search is tracked under this fragment's class name.
     */
    public static final String TAG = HotelOrderCommentFragement.class.getName();
    /**
     * Source page id logged when the page is opened from a push, and written into
     * commentBean.commentSubject once the push check succeeds.
     */
    public static final String APP_PUSH_PAGE_ID = "hotel_comment_apppush";
    /**
     * Trace keys: COMMENT_SOURCE is logged by logCommentSource when the page opens, COMMENT_STATUS
     * by traceStatus after a submit result; both maps use the KEY_ constants below.
     */
    public static final String COMMENT_SOURCE = "o_hotel_inland_comment_source";
    public static final String COMMENT_STATUS = "o_hotel_inland_comment_status";
    public static final String KEY_PAGE = "page";
    public static final String KEY_COMMENTID = "commentid";
    public static final String KEY_ORDERID = "orderid";
    public static final String KEY_STATUS = "status";
    /**
     * The container handed to onCreateView; the keyboard layout listener is attached to it there
     * and removed from it in onDestroy, and LoadingDialog inflates its layout against it.
     */
    private ViewGroup rootGroup;
    /**
     * Extra under which collectImagePaths sends the current paths to the image source screen;
     * refreshImageListAfterSource reads the picked paths back from an extra with the same literal
     * value.
     */
    public static final String HOTEL_IMAGE_LIST_KEY = "image_list";
    TextView titleText;
    CtripTitleView titleView;
    // avgPoint
    private RatingBar ratingBar1;
    /**
     * Bar N writes avgPointFirst to avgPointFourth of the bean in ratingListener, and
     * validateCreate demands each be above zero, checked from the first bar to the fourth.
     */
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private RatingBar ratingBar4;
    /**
     * Each text shows "score分/label" for its bar, for example "4分/好"; onCreateView clears them so
     * unrated bars show nothing.
     */
    private TextView ratingText1;
    private TextView ratingText2;
    private TextView ratingText3;
    private TextView ratingText4;

    /**
     * Adapter of the trip-type tag grid, built in onCreate over commentBean.submitViewModelList
     * before any view exists.
     */
    private CommentSubmitAdapter commentAdapter;
    /**
     * Grid and adapter of the slot layout, used only while commentBean.isSubmitted is set; their
     * data is slotResults.
     */
    private CtripGridView resultGrid;
    private EditResultAdapter resultAdapter;
    /**
     * Header shown in create mode in place of titleView; setTitle writes the hotel name into
     * titleText inside it.
     */
    View draftArea;
    /**
     * Swapped with mImageListEditor by refreshCommentImageArea: visible once at least one image is
     * selected in the slot layout.
     */
    private RelativeLayout resultLayout;
    private TextView adviceText;
    private ImageView arrowIcon;



    /**
     * Parsed in onCreate; supplies the word thresholds typeMin and typeMax, the point values shown
     * in the word count, pointRuleUrl for the rules link and commentEventId for the lottery after
     * a successful create.
     */
    private HotelCommentEncourageInfoV2ViewModel encourageInfo;
    private TextView promoText;
    private TextView tipText;
    private TextView hotelNameView;
    private TextView appendHotelNameView;
    private View promoView;
    /**
     * promoUrl and promoTitle come from tip type 100 in photoInfoCallback; the promo area is shown
     * only when both are non-empty.
     */
    private String promoUrl = "";
    private String promoTitle = "";
    /**
     * Set by the lottery result in saveCallback and copied into the result bean by openResultPage.
     */
    private String luckDrawUrl = "";
    private TextView messageText;
    /**
     * Subtitle from tip type 105, shown under the title in create mode.
     */
    private String hotelSubTitle = "";
    private Button submitButton;
    private LinearLayout contentLayout;
    private EditText commentInput;
    private CustomGridAutoLayout imageGrid;
    /**
     * From tip type 106; refreshAdvice turns it into an int id to look up the advice JSON, and an
     * empty value means no advice is shown.
     */
    private String specialOfferId = "";
    private HotelNonFocusingScrollView scrollView;
    private View extraArea;
    public static final int MODE_CREATE = 0;
    public static final int MODE_APPEND = 1;
    /**
     * Set to MODE_APPEND only by the append intent action; isAppendMode is also true whenever the
     * bean carries a comment view model.
     */
    private int mode = MODE_CREATE;
    /**
     * hotelId, orderId, commentId and hotelName are filled only by the append action in
     * parseIncomingIntent; requestSearchComment queries with the first two and fillCommentView
     * shows hotelName.
     */
    private int hotelId;
    private long orderId;
    private String hotelName;
    public static final String RESULTKEY = "resultcomment";
    private ImageLoader imageLoader;
    private String commentId;

    /**
     * Tags that onPositiveBtnClick and onNegtiveBtnClick use to tell which dialog was answered.
     */
    public static final String DIALOG_TAG_UPLOAD_ERROR = "upload_error";
    public static final String DIALOG_TAG_APPEND_ERROR = "append_error";
    public static final String DIALOG_TAG_LEAVE_ALERT = "leave_alert";
    /**
     * The hint restored when the AB layout scrolls away from the input; initHints replaces it with
     * the points or FAQ text when those apply.
     */
    private String inputHint = "";
    /**
     * Tags from tip type 107, split on commas; refreshAdvice puts them first into the three-tag
     * advice text.
     */
    private List<String> tagNames = new ArrayList<>();
    /**
     * Copied into isAnonymousComment in submitAfterUpload; while it is false, a negative dialog
     * answer cancels every upload in progress.
     */
    public boolean mSaveDraft = false;
    /**
     * Created in onCreateView; startUpCamera and choosePicture open it, and saveBean and
     * finishSuccess clean it up.
     */
    private ImagePicker imagePicker;
    /**
     * One uploader serves both the visible and the quiet upload path, so cancelAll on it stops
     * whichever batch is running.
     */
    private CtripFileUploader fileUploader = new CtripFileUploader();
    //number of images to load when init view
    public static final int maxImageCount = 9;
    /**
     * Holds maxImageCount entries once initResultArea has run; entries with an empty path are free
     * slots, and the code that adds or deletes images keeps the filled ones at the front, which
     * startUpCamera and choosePicture rely on when they index by selectedResults.size().
     */
    private ArrayList<EditResult> slotResults = new ArrayList<>(maxImageCount);
    /**
     * The filled images of the slot layout, in display order; its size decides whether a grid tap
     * views an image or opens the source screen.
     */
    private ArrayList<EditResult> selectedResults = new ArrayList<>();
    /**
     * Local disk-cache paths of the server images that loaded in loadImages; a failed image adds
     * no entry.
     */
    private ArrayList<String> uploadedPaths = new ArrayList<>();
    /**
     * Counts finished server image loads of any outcome, so imageLoadFinished knows when the last
     * one is done.
     */
    private int finishedImageLoads = 0;
    /**
     * Filled by the category request sent in onCreateView; serverCallback copies it into the
     * parallel lists categoryIds and categoryNames, where one index gives both the id and the
     * name.
     */
    private ArrayList<HotelImageSubCategory> categories = new ArrayList<>();
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<Integer> categoryIds = new ArrayList<>();
    private HotelCommentSubmitCacheBean commentBean;
    /**
     * Read once in onCreate; enables the orange word-count colour, the swapped hints and the tip
     * shown at the input.
     */
    private boolean abTestEnabled = false;

    /**
     * ImageManager reports a resource id when an image changes. In the slot layout the id is
     * compared with the hash of each slot path and the grid is refreshed on a match; otherwise the
     * editor updates that image itself. Registered in onCreateView and openImageSource, removed in
     * onDestroy.
     */
    private ImageManager.Notifier imageNotifier = new ImageManager.Notifier() {
        @Override
        public void notify(int resId) {
            if (commentBean.isSubmitted) {
                if (!HotelUtils.isListEmpty(slotResults)) {
                    for (EditResult result : slotResults) {
                        if (result.getPath() != null && result.getPath().hashCode() == resId) {
                            if (resultAdapter != null) {
                                resultAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            } else {
                mImageListEditor.updateImage(resId);
            }
        }
    };

    /**
     * Gaining focus re-arms inputFocusEnabled, which textWatcher and refocusInput consult before
     * pulling focus back to the input.
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                requestFocusView(commentInput);
                inputFocusEnabled = true;
            } else {
                commentInput.clearFocus();
            }
        }
    };
    /**
     * Runs when the category request succeeds. Loading the server images is deferred to this point
     * so that applyPickedImages can turn each image's category id into a name through the lists
     * rebuilt here.
     */
    private SafeServerCallBack serverCallback = new SafeServerCallBack(this) {
        @Override
        public void safeBussinessSuccess(String serviceCode, ResponseModel response,
                                         boolean isCache) {
            // Cleared first so a second success does not append duplicates to the parallel lists.
            categoryNames.clear();
            categoryIds.clear();
            for (HotelImageSubCategory category : categories) {
                categoryIds.add(category.iD);
                categoryNames.add(category.name);
            }
            loadImages(commentBean);
        }
    };

    public Fragment mPreviewFragment = new ImagePreviewFragment();
    public ImageListEditor mImageListEditor;

    boolean scrolledToBottom = false;

    // scroll when the keyboard pops up
    private OnLayoutChangeListener layoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Height of the container, which shrinks when the keyboard opens because onCreate sets
            // SOFT_INPUT_ADJUST_RESIZE; prevKeyboardHeight holds the container height seen last.
            int height = bottom - top;
            scrolledToBottom = false;

            // The first layout only seeds the baseline, so the difference below is zero and no
            // scroll happens.
            if (prevKeyboardHeight == 0) {
                prevKeyboardHeight = height;
            }
            int windowHeight = DeviceUtil.getWindowHeight();

            // Every layout change re-applies the input focus, so a resize does not leave the input
            // without focus while inputFocusEnabled is set.
            refocusInput();

            // A shrink of more than 200 pixels is treated as the keyboard opening; for example
            // 1800 then 1000 gives 800 and triggers the scroll, while closing it gives a negative
            // difference and does nothing.
            if ((prevKeyboardHeight - height) > 200) {
                //keyboard pops
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrolledToBottom = true;
                        scrollView.fullScroll(View.FOCUS_UP);
                        // The scroll view itself stops being focusable so it does not take focus
                        // away from the input.
                        scrollView.setFocusable(false);
                    }
                }, 0);
            }

            // The baseline follows every change, so the next layout compares against the current
            // height.
            prevKeyboardHeight = height;

        }
    };

    private boolean inputFocusEnabled = true;
    /**
     * afterTextChanged feeds updateWordCount, which also copies the text into commentBean.remark;
     * fillFromBean's setText goes through this same path.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (inputFocusEnabled) {
                requestFocusView(commentInput);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateWordCount(s.toString());
        }
    };

    /**
     * One listener serves all four bars and picks the bean field by identity of the bar. The score
     * is cut to an int for the label: 3.5 shows "3分/一般", and below 1 the text is hidden.
     */
    private OnRatingBarChangeListener ratingListener = new OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Stored in String.valueOf form, so a rating of 4 is saved as "4.0"; isRatingUnchanged
            // later compares these strings with each other.
            String ratingValue = String.valueOf(rating);
            float score = Float.parseFloat(ratingValue);
            if (ratingBar.equals(ratingBar1)) {
                commentBean.avgPointFirst = ratingValue;
                ratingText1.setVisibility((int) score > 0 ? View.VISIBLE : View.GONE);
                ratingText1.setText((int) (score) + "分/" + scoreLabel((int) (score)));
            } else if (ratingBar.equals(ratingBar2)) {
                commentBean.avgPointSecond = ratingValue;
                ratingText2.setVisibility((int) score > 0 ? View.VISIBLE : View.GONE);
                ratingText2.setText((int) (score) + "分/" + scoreLabel((int) (score)));
            } else if (ratingBar.equals(ratingBar3)) {
                commentBean.avgPointThird = ratingValue;
                ratingText3.setVisibility((int) score > 0 ? View.VISIBLE : View.GONE);
                ratingText3.setText((int) (score) + "分/" + scoreLabel((int) (score)));
            } else if (ratingBar.equals(ratingBar4)) {
                commentBean.avgPointFourth = ratingValue;
                ratingText4.setVisibility((int) score > 0 ? View.VISIBLE : View.GONE);
                ratingText4.setText((int) (score) + "分/" + scoreLabel((int) (score)));
            }

        }
    };
    private OnClickListener submitListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // A second tap within the double-click window is dropped, so one tap cannot start two
            // submissions.
            if (CheckDoubleClick.isFastDoubleClick()) return;
            if (view.getId() == R.id.round_commit_btn) { //提交
                CtripActionLogUtil.logCode("c_submit");
                submit();
            }
        }
    };

    /**
     * Matched in onActivityResult to route picked images to refreshImageListAfterSource.
     */
    public static final int REQUEST_CODE_FROM_IMAGE_SOURCE = 4097;

    /**
     * Hides the keyboard only when the input method manager reports itself active.
     */
    private void hideKeyboard(final View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The title bar button submits too, behind the same double-click guard.
     */
    private SimpleTitleClickListener titleClickListener = new SimpleTitleClickListener() {
        @Override
        public void onButtonClick(View view) {
            if (CheckDoubleClick.isFastDoubleClick()) return;
            submit();
        }
    };

    /**
     * Container height seen at the last layout; zero until the first layout.
     */
    int prevKeyboardHeight = 0;
    /**
     * Set in onDestroy; sendCommentDraft and submitAfterUpload check it before sending, as they
     * can run after the page is gone.
     */
    private boolean destroyed = false;
    /**
     * True while a batch is being sent; image taps in the editor are ignored then, and a negative
     * dialog answer leaves the submit button disabled.
     */
    private boolean uploadingImages = false;
    private LoadingDialog loadingDialog;

    /**
     * Standard factory: the bundle becomes the fragment arguments.
     */
    public static HotelOrderCommentFragement newInstance(Bundle bundle) {
        HotelOrderCommentFragement fragment = new HotelOrderCommentFragement();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bean source is chosen in order: a deep-link URI first, then view data, then the
        // launching intent; a source that yields no bean ends in finishWithError.
        super.onCreate(savedInstanceState);
        abTestEnabled = HotelABTMaping.ABT_HOD_WZYD.isHitB();
        PageCode = "hotel_inland_comment";
        // Resize mode makes the container shrink when the keyboard opens, which is what
        // layoutListener measures.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        imageLoader = ImageLoader.getInstance();
        Uri uri = HotelUrlHandler.getUriFormActivity(getActivity());
        if (uri != null) {
            commentBean = new HotelCommentSubmitCacheBean();
            CommentSubmitSender.getInstance().fillSubmitFromUri(commentBean, uri);
        } else if (mViewData != null) {
            commentBean = (HotelCommentSubmitCacheBean) mViewData;
            if (commentBean == null) {
                commentBean = new HotelCommentSubmitCacheBean();
            }
        } else {
            parseIncomingIntent();
        }

        if (commentBean == null) {
            // finish() does not stop this method or the view's creation, so they run on an empty
            // bean while the page closes.
            finishWithError();
            commentBean = new HotelCommentSubmitCacheBean();
        }
        // 2 is the value this class maps to OverseasHotel elsewhere, so overseas hotels log under
        // their own page code.
        if(commentBean.hotelDataType == 2 ){
            PageCode = "hotel_oversea_comment";
        }
        // Derived from the bean here and not changed elsewhere in this class; it fixes which image
        // layout the page uses for its whole life.
        commentBean.isSubmitted = HotelCommentSubmitCacheBean.isYzydAbtHit(commentBean);
        // Needs the bean's submitViewModelList, so it must run after the bean is chosen.
        initAdapter();
        encourageInfo = HotelCommentEncourageInfoV2ViewModel.parseFromJson();
    }

    /**
     * The adapter works on the bean's own list; loadPushService later hands it the same list again
     * through setItems.
     */
    private void initAdapter() {
        commentAdapter = new CommentSubmitAdapter(getActivity(), commentBean.submitViewModelList);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; upload, loader and search
     * callbacks post their UI work through it.
     */
    private Handler mainHandler = new Handler();


    @Override
    public void onResume() {
        super.onResume();
        // Logs the entry source on every resume, not just the first.
        traceSourceLog();
    }

    /**
     * Loads the existing comment for append mode by hotelId and orderId. With a non-empty list and
     * result 200 the first comment becomes the bean's view model and is drawn; otherwise the
     * placeholder model is drawn and the append error dialog offers a retry that calls this method
     * again.
     */
    private void requestSearchComment() {
        HotelCommentOrderSearchTask task = new HotelCommentOrderSearchTask(hotelId, orderId){
            @Override
            protected void appendComments(HotelCommentSearchRequest request, final HotelCommentSearchResponse response) {
                super.appendComments(request, response);
                if (this.commentList.size() > 0 && response.result == 200) {
                    // Only the first comment of the list is used.
                    commentBean.hotelCommentViewModel = commentList.get(0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fillCommentView(HotelOrderCommentFragement.this.getView(), commentBean.hotelCommentViewModel);
                        }
                    });

                } else {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (HotelOrderCommentFragement.this.getView() != null) {
                                fillCommentView(HotelOrderCommentFragement.this.getView(), commentBean.hotelCommentViewModel);
                            }
                        }
                    });
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showSubmitError(response.resultMessage);
                        }
                    });
                }

            }
        };
        // The search is sent, earlier requests under TAG are cancelled with the new token, and
        // failCallback shows the append error when the request itself fails.
        SenderResultModel model = HotelSegmentLoadSender.getInstance().sendSingleTask(task);
        cancelOtherSession(TAG, model.getToken());
        BussinessSendModelBuilder builder = new BussinessSendModelBuilder(model);
        builder.addServerInterface(failCallback);
        CtripServerManager.getTargetNow(builder.create(), this, (CtripBaseActivity) getActivity());
    }

    /**
     * Skipped once the fragment has no activity, since the dialog needs its fragment manager.
     */
    private void showSubmitError(String resultMessage) {
        if (getActivity() != null) {
            showAppendErrorDialog(resultMessage);
        }

    }

    /**
     * Picks the bean by intent action: the push action gets an empty bean that checkPushIntent
     * fills later; the append action reads ids from the extras; other intents parse either a
     * "jsonData" string or plain extras. With none of these, commentBean stays null and onCreate
     * finishes the page.
     */
    private void parseIncomingIntent() {
        Intent incomingIntent = getActivity().getIntent();
        Bundle incomingBundle = incomingIntent.getExtras();
        String action = incomingIntent.getAction();
        if ("hotel_message_push_action".equals(action)) {
            commentBean = new HotelCommentSubmitCacheBean();
        } else if ("ctrip.android.view.hotel.comment.intent.ACTION_APPEND".equals(action)) {
            commentBean = new HotelCommentSubmitCacheBean();
            mode = MODE_APPEND;
            hotelId = incomingBundle.getInt("hotelId");
            orderId = incomingBundle.getLong("orderId");
            commentId = incomingBundle.getString("commentId");
            hotelName = incomingBundle.getString("hotelName");
            commentBean.commentType = hotelId;
            commentBean.hotelCommentViewModel = new HotelCommentViewModel();
            float initRate = incomingBundle.getFloat("initRate");
            // The float rate is cut to an int, so 4.5 becomes status 4, which fillRatings later
            // spreads over all four bars.
            commentBean.statusCode = (int) initRate;
            if (!StringUtil.emptyOrNull(commentId)){
                // Integer.parseInt throws on an id that is not a number.
                commentBean.hotelCommentViewModel.commentId = Integer.parseInt(commentId);
            }
            // A comment id of "0" is logged as an empty id.
            logCommentSource(incomingBundle.getString("pageId"), "0".equals(commentId) ? "" : commentId, orderId);
            requestSearchComment();
        } else if (incomingBundle != null) {
            if (incomingBundle.containsKey("jsonData")) {
                String jsonData = incomingBundle.getString("jsonData");
                try {
                    HotelCommentSubmitCacheBean newBean = new HotelCommentSubmitCacheBean();
                    parseIncomingDataWithJSON(newBean, jsonData);
                    commentBean = newBean;
                } catch (JSONException e) {
                    // ignore
                }

            } else {
                HotelCommentSubmitCacheBean newBean = new HotelCommentSubmitCacheBean();
                parseIncomingDataWithBundle(newBean, incomingBundle);
                commentBean = newBean;
            }
        }

    }

    /**
     * A positive statusCode overrides all four scores with that integer: status 4 writes "4" into
     * each avgPoint field and sets every bar to 4. Otherwise the stored strings are parsed, and
     * Float.valueOf throws on a null or non-numeric string.
     */
    private void fillRatings(HotelCommentSubmitCacheBean commentBean) {
        if (commentBean != null) {
            float avgPointFirst;
            float avgPointSecond;
            float avgPointThird;
            float avgPointFourth;
            if (commentBean.statusCode > 0) {
                String code = String.valueOf(commentBean.statusCode);
                commentBean.avgPointFirst = code;
                commentBean.avgPointSecond = code;
                commentBean.avgPointFourth = code;
                commentBean.avgPointThird = code;
                avgPointFirst = avgPointSecond = avgPointThird = avgPointFourth = commentBean.statusCode;
            } else {
                avgPointFirst = Float.valueOf(commentBean.avgPointFirst);
                avgPointSecond = Float.valueOf(commentBean.avgPointSecond);
                avgPointFourth = Float.valueOf(commentBean.avgPointFourth);
                avgPointThird = Float.valueOf(commentBean.avgPointThird);
            }

            //无论为0 都显示

            ratingText1.setVisibility(View.VISIBLE);
            ratingText4.setVisibility(View.VISIBLE);
            ratingText3.setVisibility(View.VISIBLE);
            ratingText2.setVisibility(View.VISIBLE);
            // Text is only written for a positive score, so a zero keeps the empty text set in
            // onCreateView while still being visible.
            if (avgPointFirst > 0) {
                ratingText1.setText(commentBean.avgPointFirst + "分/" + scoreLabel((int) avgPointFirst));
            }
            if (avgPointSecond > 0) {
                ratingText2.setText(commentBean.avgPointSecond + "分/" + scoreLabel((int) avgPointSecond));
            }
            if (avgPointThird > 0) {
                ratingText3.setText(commentBean.avgPointThird + "分/" + scoreLabel((int) avgPointThird));
            }
            if (avgPointFourth > 0) {
                ratingText4.setText(commentBean.avgPointFourth + "分/" + scoreLabel((int) avgPointFourth));
            }

            ratingBar1.setRating(avgPointFirst);
            ratingBar2.setRating(avgPointSecond);
            ratingBar3.setRating(avgPointThird);
            ratingBar4.setRating(avgPointFourth);
        }


    }

    /**
     * Shows the error toast and asks the activity to finish.
     */
    private void finishWithError() {
        Toast.makeText(getActivity(), "request data is error", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Fills the bean only when both "hotelid" and "commentid" are positive; optInt gives 0 for a
     * missing key, so an incomplete object leaves the bean without a comment model. A filled model
     * puts the page in append mode.
     */
    public static void parseIncomingDataWithJSON(HotelCommentSubmitCacheBean commentBean, String jsonData) throws JSONException {
        final String KEY_HOTEL_ID = "hotelid";
        final String KEY_COMMENT_ID = "commentid";
        final String KEY_HOTEL_NAME = "hotelname";
        final String KEY_HOTEL_TYPE = "hoteltype";
        final String KEY_ROOM_NAME = "roomname";
        final String KEY_CONTENT = "content";
        final String KEY_CREATE_DATE = "createdate";
        final String KEY_IMAGES = "image";

        JSONObject root = new JSONObject(jsonData);
        int hotelID = root.optInt(KEY_HOTEL_ID);
        int commentIDInt = root.optInt(KEY_COMMENT_ID);
        int hotelDataTypeIndex = root.optInt(KEY_HOTEL_TYPE);
        String hotelName = root.optString(KEY_HOTEL_NAME);
        String roomName = root.optString(KEY_ROOM_NAME);
        String content = root.optString(KEY_CONTENT);
        String createDate = root.optString(KEY_CREATE_DATE);
        String images = root.optString(KEY_IMAGES);
        String[] imagesList = null;
        if (!StringUtil.emptyOrNull(images)) {
            // split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" becomes two small-image
            // models.
            imagesList = images.split("\\|");
        }


        if (hotelID > 0 && commentIDInt > 0) {

            HotelCommentViewModel comment = new HotelCommentViewModel();
            comment.hotelID = hotelID;
            comment.commentId = commentIDInt;
            comment.hotelName = hotelName;
            comment.roomName = roomName;
            comment.createDate = createDate;
            if (hotelDataTypeIndex == 2) {
                comment.hotelType = HotelConstant.HotelDataType.OverseasHotel;
            } else {
                comment.hotelType = HotelConstant.HotelDataType.NormalHotel;
            }
            comment.content = content;
            if (imagesList != null && imagesList.length > 0) {
                for (int i = 0, count = imagesList.length; i < count; i++) {
                    HotelCommentImageViewModel image = new HotelCommentImageViewModel();
                    image.smallImage.imageUrl = imagesList[i];
                    comment.imageInfosList.add(image);
                }
            }
            commentBean.hotelCommentViewModel = comment;
            commentBean.commentType = comment.hotelID;
            commentBean.commentTitle = comment.hotelName;
        }
    }

    /**
     * Logs the entry source from the bean; the comment id is sent only in append mode with a
     * positive id.
     */
    private void traceSourceLog() {
        if (commentBean != null) {
            String commentId = "";
            if (commentBean.commentId > 0 && isAppendMode()) {
                commentId = String.valueOf(commentBean.commentId);
            }
            logCommentSource(commentBean.commentSubject, commentId, commentBean.orderId);
        }
    }

    /**
     * Nothing is logged when the source page is empty or is this page's own code; an order id of
     * zero or less is logged as an empty string.
     */
    private void logCommentSource(String fromPageId, String commentId, long orderId) {
        if (!StringUtil.emptyOrNull(fromPageId) && !fromPageId.equals(PageCode)) {
            String orderIdStr = "";
            if (orderId > 0) {
                orderIdStr = String.valueOf(orderId);
            }
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_PAGE, fromPageId);
            map.put(KEY_COMMENTID, commentId);
            map.put(KEY_ORDERID, orderIdStr);
            CtripActionLogUtil.logTrace(COMMENT_SOURCE, map);
        }
    }

    /**
     * Copies launch extras into the bean. A missing int or float reads as 0, the rule status uses
     * -1 to mean absent so the bean keeps its value, and a non-null "master_comment" switches the
     * page to append mode. The initial rate is truncated: 3.9 becomes status 3.
     */
    public static void parseIncomingDataWithBundle(HotelCommentSubmitCacheBean commentBean, Bundle incomingBundle) {
        int hotelId = incomingBundle.getInt("hotelId");
        long orderId = incomingBundle.getLong("orderId");
        String hotelName = incomingBundle.getString("hotelName");

        int userCommentStatus = incomingBundle.getInt("ruleUserCommentStatus", -1);
        String displayMessage = incomingBundle.getString("ruleDisplayMessage");

        float initRate = incomingBundle.getFloat("initRate");
        String pageId = incomingBundle.getString("pageId");

        HotelCommentViewModel masterComment = (HotelCommentViewModel) incomingBundle.getSerializable("master_comment");


        commentBean.hotelCommentViewModel = masterComment;
        commentBean.orderId = orderId;
        commentBean.hotelId = hotelId;
        commentBean.commentType = hotelId;
        commentBean.commentTitle = hotelName;
        commentBean.commentSubject = pageId;
        commentBean.statusCode = (int) (initRate);
        if (userCommentStatus != -1) {
            commentBean.commentRuleViewModel.userCommentStatus = userCommentStatus;
        }
        if (!TextUtils.isEmpty(displayMessage)) {
            commentBean.commentRuleViewModel.displayMessage = displayMessage;
        }
    }

    /**
     * Builds the page in an order the later steps rely on: views and listeners first, then the
     * image editor, picker and loading dialog, the push check and the draft request, the promo and
     * tag areas, the hints, the slot grid, the restored values, and last the category request
     * whose success loads the server images.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootGroup = container;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_order_comment_fragment_edit, null);
        scrollView = (HotelNonFocusingScrollView) view.findViewById(R.id.scroll_view);
        // A touch-down hides the keyboard; touch-up reports a click; returning false lets the
        // scroll view still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard(commentInput);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        scrollView.setOnScrollChangeListener(new HotelNonFocusingScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(View target, final int x, final int y) {
                // Posted so the content height is read after layout. In the AB layout any scroll
                // away from exactly that height hides the tip, restores the hint and drops focus.
                // Reaching the top with scrolledToBottom set is the second half of the keyboard
                // sequence: it scrolls down by the content height once and clears the flag.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = contentLayout.getMeasuredHeight();

                        if (abTestEnabled) {
                            if (scrollView.getScrollY() != height) {
                                tipText.setVisibility(View.GONE);
                                commentInput.setHint(inputHint);
                                commentInput.clearFocus();
                            } else {
                                commentInput.setHint("");
                            }
                        }
                        if (scrollView.getScrollY() <= 0 && scrolledToBottom && height > 0) {
                            scrolledToBottom = false;
                            scrollView.scrollBy(0, height);
                            if (abTestEnabled) {
                                tipText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);


        titleView = (CtripTitleView) view.findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(titleClickListener);

        draftArea = view.findViewById(R.id.round_zydc_draft_top);
        titleText = (TextView) view.findViewById(R.id.round_zydc_draft_title);
        // The click sends a back key-down event to the window's decor view, so the activity's own
        // back handling runs rather than a direct finish.
        view.findViewById(906560371).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                getActivity().getWindow().getDecorView().dispatchKeyEvent(keyEvent);
            }
        });
        hotelNameView = (TextView) view.findViewById(R.id.hotel_name);
        appendHotelNameView = (TextView) view.findViewById(R.id.hotel_name_append);

        ratingBar1 = (RatingBar) view.findViewById(R.id.ratings1);
        ratingBar2 = (RatingBar) view.findViewById(R.id.ratings2);
        ratingBar3 = (RatingBar) view.findViewById(R.id.ratings3);
        ratingBar4 = (RatingBar) view.findViewById(R.id.ratings4);
        ratingText1 = (TextView) view.findViewById(R.id.rating_text1);
        ratingText2 = (TextView) view.findViewById(R.id.rating_text2);
        ratingText3 = (TextView) view.findViewById(R.id.rating_text3);
        ratingText4 = (TextView) view.findViewById(R.id.rating_text4);
        // Cleared so unrated bars show no text until a rating or fillRatings sets one.
        ratingText1.setText("");
        ratingText2.setText("");
        ratingText3.setText("");
        ratingText4.setText("");

        extraArea = view.findViewById(R.id.start_value);
        imageGrid= (CustomGridAutoLayout)
                view.findViewById(R.id.list_tag);

        commentInput = (EditText) view.findViewById(R.id.input_text);
        wordCountText = (TextView) view.findViewById(R.id.word_limit);
        submitButton = (Button) view.findViewById(R.id.round_commit_btn);
        arrowIcon = (ImageView) view.findViewById(R.id.icon_arrow);



        ratingBar1.setOnRatingBarChangeListener(ratingListener);
        ratingBar2.setOnRatingBarChangeListener(ratingListener);
        ratingBar3.setOnRatingBarChangeListener(ratingListener);
        ratingBar4.setOnRatingBarChangeListener(ratingListener);

        // The minimum height is given in dp and converted to pixels for this device.
        commentInput.setMinHeight(DeviceInfoUtil.getPixelFromDip(105));
        commentInput.setOnFocusChangeListener(focusListener);
        commentInput.addTextChangedListener(textWatcher);


        tipText = (TextView) view.findViewById(R.id.tip_text);

        // The container, not the inflated view, is watched, as its size changes when the keyboard
        // resizes the window.
        container.addOnLayoutChangeListener(layoutListener);

        // Append mode and the slot layout both use the plain submit label; refreshCommentImageArea
        // changes it later.
        if (isAppendMode() || commentBean.isSubmitted) {
            submitButton.setText("提交");
        }
        submitButton.setOnClickListener(submitListener);
        messageText = (TextView) view.findViewById(R.id.message_info);
        if (commentBean != null) {
            // Shows the rule message from the bean, or hides the message line when it is empty.
            showMessage(commentBean.commentRuleViewModel.displayMessage);
        }
        // Append mode draws the existing comment and hides the tag area; create mode shows the
        // draft header instead of the title bar.
        if (isAppendMode()) {
            if (commentBean != null) {
                fillCommentView(view, commentBean.hotelCommentViewModel);
            }
            view.findViewById(R.id.tag_area).setVisibility(View.GONE);
        } else {
            draftArea.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }
        // The slot layout hides the arrow until refreshCommentImageArea shows it for selected
        // images.
        if(commentBean.isSubmitted){
            arrowIcon.setVisibility(View.GONE);
        }
        //config image button
        initImageListEditor(view);
        imagePicker = new ImagePicker(getActivity());
        // The picker is shared through the session under "image_picker"; the notifier registration
        // lets ImageManager report image changes back to this page.
        Session.getSessionInstance().putAttribute("image_picker", imagePicker);
        ImageManager.getImageManager().addNotifier(imageNotifier);

        mImageListEditor.setVisibility(View.VISIBLE);

        // Any dismissal of the loading dialog re-enables the submit button.
        loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingStyleDialog);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setSubmitEnabled(true);
            }
        });
        // Runs after the views exist because a successful push check writes the hotel name views
        // and re-enables the rating bars.
        checkPushIntent();

        sendCommentDraft();
        //init special area
        initPromoArea(view);
        imageGrid.setAdapter(commentAdapter);
        // A tap makes a single selection: all items are cleared, the tapped one is marked and
        // stored as selectedSubmitModel, which validateCreate requires before submitting.
        imageGrid.setOnItemClickListener(new CustomGridAutoLayout.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter parent, View view, int position) {
                commentAdapter.clearSelection(commentBean.submitViewModelList);
                CommentSubmitViewModel viewModel = commentBean.submitViewModelList.get(position);
                viewModel.isSelected = true;
                commentBean.selectedSubmitModel = viewModel;
                commentAdapter.notifyDataSetChanged();
                Map<String, Object> map = new HashMap<>();
                map.put("name", viewModel.dataName);
                CtripActionLogUtil.logCode("c_choose_comment_travel", map);
            }
        });
        initHints();
        initResultArea(view);
        // A non-empty luckDrawUrl on the bean means a saved state to restore fully; otherwise only
        // the initial rating from statusCode is applied.
        if (!StringUtil.emptyOrNull(commentBean.luckDrawUrl)) {
            fillFromBean(commentBean);
        } else {
            if (commentBean.statusCode > 0) {
                fillRatings(commentBean);
            }
        }
        // Category request for the hotel's photo types. It cannot be cancelled by the user, and on
        // success serverCallback rebuilds the category lists and loads the server images.
        HotelPicUploadCacheBean cacheBean = new HotelPicUploadCacheBean();
        cacheBean.commentCityId = commentBean.cityId;
        cacheBean.commentHotelId = commentBean.commentType;
        cacheBean.hotelDataType = commentBean.hotelDataType == 2 ? HotelDataType.OverseasHotel
                : HotelDataType.NormalHotel;
        SenderResultModel model = HotelPicUploadSender.getInstance().sendHotelImageCategoryInfos(
                cacheBean, categories);
        BussinessSendModelBuilder builder = new BussinessSendModelBuilder(model);
        builder.setbIsCancleable(false).setJumpFirst(false);
        CtripBussinessExchangeModel exModel = builder.create();
        exModel.addServerInterface(serverCallback.getBaseServerInterface());
        CtripServerManager.getTargetNow(exModel, this, getActivity());
        return view;
    }

    /**
     * Restores ratings, the selected tag and the remark. A tag value of "-1" is the placeholder
     * saveBean writes when nothing was chosen, so it selects nothing; only the first item with the
     * same value is selected.
     */
    private void fillFromBean(HotelCommentSubmitCacheBean commentBean) {
        fillRatings(commentBean);
        if (commentBean.selectedSubmitModel != null &&
                !"-1".equals(commentBean.selectedSubmitModel.dataValue)) {
            String matchTag = commentBean.selectedSubmitModel.dataValue;
            for (CommentSubmitViewModel vm : commentBean.submitViewModelList) {
                if (vm.dataValue.equals(matchTag)) {
                    vm.isSelected = true;
                    this.commentBean.selectedSubmitModel = vm;
                    commentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (!StringUtil.emptyOrNull(commentBean.remark)) {
            // setText goes through textWatcher, which writes the same text back into remark and
            // refreshes the word count.
            commentInput.setText(commentBean.remark);
        }
    }

    /**
     * Downloads the bean's server images into the disk cache and records their local cache paths.
     * The picked-image list is applied once every image has finished, with the paths of those that
     * loaded; an image that fails or is not found in the cache is left out.
     */
    private void loadImages(final HotelCommentSubmitCacheBean bean) {
        // With no server images nothing is loaded, and imageLoadFinished never runs.
        if (bean.imageInfoList.size() > 0) {

            // Disk caching is needed because the local path is found afterwards by looking the URI
            // up in the disk cache.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true).build();
            for (final HotelCommentUploadImageInformationModel image : bean.imageInfoList) {
                imageLoader.loadImage(image.imageUrl, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        imageLoadFinished(bean);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage != null) {
                            String localPath = null;
                            // The lookup maps the URI to its file name inside the app's own cache
                            // folder; an image not found there is counted as finished but adds no
                            // path.
                            File imageCache = StorageUtils.getOwnCacheDirectory(CtripBaseApplication.getInstance(), "/Ctrip/cache");
                            File file = null;
                            if (imageCache != null) {
                                file = DiskCacheUtils.findInCache(imageUri, new UnlimitedDiskCache(imageCache));
                            }
                            if (file != null && file.exists()) {
                                localPath = file.getAbsolutePath();
                                uploadedPaths.add(localPath);
                            }
                        }
                        imageLoadFinished(bean);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        imageLoadFinished(bean);
                    }

                });
            }

        }
    }

    /**
     * Counts every outcome. With three server images where one fails, the third callback brings
     * the count to 3 and applies the two loaded paths; their descriptions are then not bound,
     * because 2 paths do not match 3 infos.
     */
    private void imageLoadFinished(HotelCommentSubmitCacheBean bean) {
        if (++finishedImageLoads == bean.imageInfoList.size()) {
            applyPickedImages(uploadedPaths, slotResults, true);
        }
    }

    /**
     * Merges picked or loaded paths into the active layout. In the slot layout they fill free
     * slots; otherwise the editor's results are cloned, paths already in the editor are skipped,
     * and the list goes to the editor's tail. isLoaded marks server images, whose titles and
     * categories are bound by index only when the counts match.
     */
    private void applyPickedImages(ArrayList<String> paths,
                                   ArrayList<EditResult> slotResults, boolean isLoaded) {
        if (commentBean.isSubmitted) {
            addPaths(paths);
            if (isLoaded && paths.size() == commentBean.imageInfoList.size()) {
                // only apply image item binding from server
                applyDescriptions(slotResults);
            }
            resultAdapter.setResults(slotResults);
            refreshCommentImageArea(true);
        } else {
            // Works on a clone so the editor's own list is not changed until
            // addNewEditItemsByTail.
            Cloner cloner = new Cloner();
            @SuppressWarnings("unchecked")
            ArrayList<EditResult> currentResults = (ArrayList<EditResult>) cloner.clone(mImageListEditor.getResults());

            for (String path : paths) {
                if (!containsPathInGrid(path)) {
                    EditResult result = new EditResult();
                    result.setPath(path);
                    currentResults.add(result);
                }
            }
            // only apply image item binding from server
            if (isLoaded && currentResults.size() == commentBean.imageInfoList.size()) {
                // Index i of the results is matched with index i of the server infos, so this is
                // only done when both lists have the same length; with an empty editor and three
                // loaded images, 3 equals 3 and each gets its title and category name.
                for (int i = 0; i < currentResults.size(); i++) {
                    EditResult result = currentResults.get(i);
                    HotelCommentUploadImageInformationModel imageInfo = commentBean.imageInfoList.get(i);
                    result.setDescription(imageInfo.imageTitle);
                    String categoryName = categoryName(imageInfo.imageCategory);
                    result.setTag(categoryName);
                }
            }
            mImageListEditor.addNewEditItemsByTail(currentResults);
        }

    }

    /**
     * Sets up the slot grid: a tap on a filled position views that image, any other tap opens the
     * source screen, and a tap at position 0 with nothing selected logs as a first add.
     */
    private void initResultArea(View view) {
        resultLayout = (RelativeLayout) view.findViewById(R.id.round_result_layout);
        resultGrid = (CtripGridView) view.findViewById(R.id.round_image_grid);
        adviceText = (TextView) view.findViewById(R.id.round_advice_text);
        resultAdapter = new EditResultAdapter(getActivity());
        resultGrid.setAdapter(resultAdapter);
        // Gives the grid its maxImageCount empty slots before anything can be added.
        fillSlots();
        resultGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                                    long id) {
                if (pos < selectedResults.size()) {
                    openImageViewer(pos);
                } else {
                    // source adder
                    if (pos == 0) {
                        CtripActionLogUtil.logCode("c_add_picture");
                    } else {
                        CtripActionLogUtil.logCode("c_supplement_add");
                    }

                    openImageSource();
                }

            }
        });
        // Deleting removes the matching slot and appends a fresh empty one, so the count stays at
        // maxImageCount with the filled slots at the front; the selected entry with the same path
        // is removed too.
        resultAdapter.setListener(new EditResultAdapter.OnDeleteListener() {

            @Override
            public void onDelete(EditResult item) {
                ImageManager.getImageManager().recycle(item.hashCode());
                for (EditResult result : slotResults) {
                    if (item.getPath().equals(result.getPath())) {
                        // The break right after remove matters: continuing the for-each over a
                        // list changed in the loop would throw ConcurrentModificationException.
                        slotResults.remove(result);
                        EditResult newResult = new EditResult();
                        slotResults.add(newResult);
                        break;
                    }
                }
                for (EditResult selectedResult : selectedResults) {
                    if (item.getPath().equals(selectedResult.getPath())) {
                        selectedResults.remove(selectedResult);
                        break;
                    }
                }
                resultAdapter.setResults(slotResults);
                resultAdapter.notifyDataSetChanged();
                // With the last image gone this switches back to the image editor and the plain
                // submit label.
                refreshCommentImageArea(false);
            }
        });
    }

    /**
     * Appends rather than resets, so it is called once, from initResultArea.
     */
    private void fillSlots() {
        for (int i = 0; i < maxImageCount; i++) {
            final EditResult result = new EditResult();
            slotResults.add(result);
        }
    }

    /**
     * Captures the layout's hint first. When points are enabled the word count starts as "至少N个字"
     * with the number at offset 2, so typeMin 20 gives "至少20个字" with offset 2 to 4 highlighted in
     * the slot layout; the hint gains the points prefix, or is replaced by the FAQ text in the AB
     * layout.
     */
    private void initHints() {

        inputHint = commentInput.getHint().toString();

        if (isPointsEnabled()) {
            //init hints
            if (wordCountText != null) {
                if (encourageInfo.typeMin > 0) {
                    final String basePrefix = "至少%d个字";
                    String s = String.format(Locale.CHINESE, basePrefix, encourageInfo.typeMin);
                    String mins = String.valueOf(encourageInfo.typeMin);
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    if (commentBean.isSubmitted) {
                        builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.span_remind_yellow),
                                2, 2 + mins.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    wordCountText.setText(builder);
                    if (abTestEnabled) {
                        wordCountText.setTextColor(Color.parseColor("#ff6000"));
                    }

                }
            }
            if (commentInput != null) {
                // The prefix is only added when the hint is a plain String; a styled hint is left
                // alone.
                if (commentInput.getHint() instanceof String) {
                    String hint = (String) commentInput.getHint();
                    commentInput.setHint (getResources().getString(
                            R.string.str_hotel_comment_point_list_tips) + hint);
                    inputHint = getResources().getString(R.string.str_hotel_comment_point_list_tips) + hint;
                }
            }
            if (abTestEnabled) {
                if (commentInput != null) {
                    commentInput.setHint(R.string.str_hotel_comment_points_faq);
                    inputHint = getResources().getString(R.string.str_hotel_comment_points_faq);
                }
            }
        }
    }

    /**
     * Called on every container layout change by layoutListener.
     */
    private void refocusInput() {
        if (inputFocusEnabled) {
            requestFocusView(commentInput);
        } else {
            commentInput.clearFocus();
        }
    }

    /**
     * Configures the editor's hints in three styles: the AB layout, the points layout with the
     * rules link, and the plain layout. Image taps are ignored during an upload; a tap beyond the
     * editors or on an editor with no path opens the source screen, any other tap views the image.
     */
    private void initImageListEditor(View view) {
        mImageListEditor = (ImageListEditor) view.findViewById(R.id.image_list_editor);
        mImageListEditor.initPerfectCommentAdder(commentBean.isSubmitted);
        TextView rules = (TextView) view.findViewById(R.id.zhuanxiantv);
        mImageListEditor.setmIsHitB(abTestEnabled);
        if (abTestEnabled) {
            mImageListEditor.setMainHint("传图抽奖");
            mImageListEditor.setSubHint("建议上传房间设施、周边环境、酒店外观等细节，最多9张。");
            mImageListEditor.setHintSize(DeviceInfoUtil.getPixelFromDip(16));
            mImageListEditor.setHintColor(Color.parseColor("#2b2b2b"));
            mImageListEditor.setSubHintSize(DeviceInfoUtil.getPixelFromDip(11));
            mImageListEditor.setSubHintColor(Color.parseColor("#b2b2b2"));
        } else {
            if (isPointsEnabled()) {
                mImageListEditor.setMainHint("上传图片参与抽奖！建议上传设施、周边");
                mImageListEditor.setSubHint("环境、外观等细节图片，最多9张图片");
                mImageListEditor.setHintSize(DeviceInfoUtil.getPixelFromDip(14));
                mImageListEditor.setHintColor(Color.parseColor("#999999"));
                mImageListEditor.setSubHintSize(DeviceInfoUtil.getPixelFromDip(14));
                mImageListEditor.setSubHintColor(Color.parseColor("#999999"));
                rules.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (encourageInfo != null && !StringUtil.emptyOrNull(encourageInfo.pointRuleUrl)) {
                            IntentHandlerUtil.jumpByUrl(encourageInfo.pointRuleUrl);
                        }
                    }
                });
                rules.setVisibility(View.VISIBLE);
            } else {
                mImageListEditor.setMainHint("晒出酒店图片");
                mImageListEditor.setSubHint("帮助千万用户发现好酒店");
                mImageListEditor.setHintSize(DeviceInfoUtil.getPixelFromDip(14));
                mImageListEditor.setHintColor(Color.parseColor("#b2b2b2"));
                mImageListEditor.setSubHintSize(DeviceInfoUtil.getPixelFromDip(14));
                mImageListEditor.setSubHintColor(Color.parseColor("#b2b2b2"));
            }
        }

        mImageListEditor.setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (uploadingImages) return;

                List<ImageEditor> imageList = mImageListEditor.getImageEditors();
                if (position >= imageList.size()) {
                    // Logged as a first add only when the editor holds no images yet.
                    if (position == 0 && imageList.size() == 0) {
                        CtripActionLogUtil.logCode("c_add_picture");
                    } else {
                        CtripActionLogUtil.logCode("c_supplement_add_old");
                    }
                    openImageSource();
                } else {
                    String path = imageList.get(position).getEditResult().getPath();
                    if (TextUtils.isEmpty(path)) {
                        CtripActionLogUtil.logCode("c_supplement_add_old");
                        openImageSource();
                    } else {
                        openImageViewer(position);
                    }
                }
            }
        });
    }

    private void openImageViewer(int pos) {
        CtripActionLogUtil.logCode("c_watch_picture");
        openImageEditor(pos);
    }

    /**
     * Rebuilds both lists from the editor's result: the returned items fill the first slots and
     * are also the selected ones, and the rest are padded with empty slots. Four returned items
     * give four filled and five empty slots; nine or more get no padding.
     */
    private void setResults(ArrayList<EditResult> dataList) {
        selectedResults.clear();
        slotResults.clear();
        if (dataList != null && dataList.size() > 0) {
            for (EditResult r : dataList) {
                slotResults.add(r);
                selectedResults.add(r);
            }
            int more = maxImageCount - dataList.size();
            if (more > 0) {
                for (int i = dataList.size(); i < maxImageCount; i++) {
                    EditResult r = new EditResult();
                    slotResults.add(r);
                }
            }
        } else {
            for (int i = 0; i < maxImageCount; i++) {
                EditResult r = new EditResult();
                slotResults.add(r);
            }
        }
    }

    /**
     * Sends a clone of the current images so the edit screen works on its own copy; the edited
     * list comes back through onActivityResult under request code 4098 to
     * refreshImageListAfterEdit.
     */
    private void openImageEditor(int pos) {
        ArrayList<EditResult> dataList = null;
        if (commentBean.isSubmitted) {
            dataList = (ArrayList<EditResult>) new Cloner().clone(selectedResults);
        } else {
            @SuppressWarnings("unchecked")
            ArrayList<EditResult> currentResults = (ArrayList<EditResult>) new Cloner().clone(mImageListEditor.getResults());
            dataList = currentResults;
        }
        final String KEY_HOTEL_ID = "hotelIdComment";
        Intent intent = new Intent();
        intent.putExtra(KEY_HOTEL_ID, commentBean.commentType);
        intent.putExtra("cityID", commentBean.cityId);
        intent.putExtra("hotelDataType", commentBean.hotelDataType);
        intent.putExtra("index", pos);
        intent.putExtra("imageDataList", dataList);
        intent.setClass(getActivity(), HotelImageEditListActvity.class);
        startActivityForResult(intent, 4098);
    }


    /**
     * A non-null hotelCommentViewModel switches the whole page to append mode, including comments parsed
     * from JSON or the bundle.
     */
    private boolean isAppendMode() {
        return commentBean.hotelCommentViewModel != null || mode == MODE_APPEND;
    }

    /**
     * Shows the existing comment in append mode. The title is set before the null check, so it
     * changes even when nothing else is drawn; the upload header is made INVISIBLE, which keeps
     * its space, while the other areas are removed.
     */
    private void fillCommentView(View contentView, HotelCommentViewModel comment) {
        titleView.setTitleText(906625334);

        if (contentView == null || comment == null) {
            return;
        }
        if (extraArea != null) {
            extraArea.setVisibility(View.GONE);
        }
        View tagsArea = contentView.findViewById(R.id.tags_area);
        tagsArea.setVisibility(View.GONE);
        contentView.findViewById(R.id.upload_top).setVisibility(View.INVISIBLE);

        contentView.findViewById(R.id.comment_info).setVisibility(View.VISIBLE);
        TextView content = (TextView) contentView.findViewById(R.id.comment_info_content);
        TextView createDate = (TextView) contentView.findViewById(R.id.comment_info_date);
        TextView roomName = (TextView) contentView.findViewById(R.id.comment_info_hotelname);
        GridView commentInfoImageGrid = (GridView) contentView.findViewById(R.id.comment_info_image_grid);
        // The image grid is only made visible when the comment has images.
        if (comment != null && !comment.imageInfosList.isEmpty()) {
            commentInfoImageGrid.setVisibility(View.VISIBLE);
        }
        ImageAdapter imageAdapter = new ImageAdapter(getActivity());
        commentInfoImageGrid.setAdapter(imageAdapter);
        imageAdapter.setImages(comment.imageInfosList);


        String contentStr = comment.content;
        if (!StringUtil.emptyOrNull(contentStr)) {
            // The stored content marks line breaks as "<br/>", which the text view would show
            // literally.
            contentStr = contentStr.replace("<br/>", "\n");
        }
        content.setText(contentStr);
        Calendar calendar = DateUtil.getCalendarByDateStr(comment.createDate);
        createDate.setText(DateUtil.getCalendarStrBySimpleDateFormat(
                calendar, 7));
        roomName.setVisibility(StringUtil.emptyOrNull(comment.roomName) ? View.GONE : View.VISIBLE);
        roomName.setText(comment.roomName);
        // Visibility and text both follow the hotelName field here.
        appendHotelNameView.setVisibility(StringUtil.emptyOrNull(hotelName) ? View.GONE : View.VISIBLE);
        appendHotelNameView.setText(hotelName);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the result to the dispatcher, which calls back the listener methods below.
        PermissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Code 100 pairs with the camera permission list and 101 with the picture list; each acts only
     * when every permission in its list is now granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
        switch (requestCode) {
            case 100:
                if (HotelPermissionUtils.isAllPermissionGrantedByList(getActivity(), HotelPermissionUtils.sCameraPermissionLIst)) {
                    startUpCamera();
                }
                break;
            case 101:
                if (HotelPermissionUtils.isAllPermissionGrantedByList(getActivity(), HotelPermissionUtils.sPicturePermissionList)) {
                    choosePicture();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {

    }

    /**
     * Requests the permissions again straight away; an empty list is ignored.
     */
    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean permissionAlways, String... permissions) {
        if (permissions == null || permissions.length <= 0) return;
        PermissionsDispatcher.requestPermissionsByFragment(this,requestCode,permissions);
    }

    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String errorMessage, String... extraParams) {

    }

    /**
     * Sends the bean through sendHotelDetail; submitCallback handles the reply. Skipped once the
     * fragment is destroyed or the activity is finishing.
     */
    private void sendCommentDraft() {

        SenderResultModel model = CommentSubmitSender.getInstance().sendHotelDetail(commentBean);
        BussinessSendModelBuilder builder = new BussinessSendModelBuilder(model);
        CtripBussinessExchangeModel exModel = builder.create();
        exModel.addServerInterface(submitCallback);
        if (!destroyed && !getActivity().isFinishing()) {
            CtripServerManager.getTargetNow(exModel, null, (CtripBaseActivity) getActivity());
        }

    }

    private TextView wordCountText;

    /**
     * First writes "已输入N个字", highlighting N from offset 3, and copies the text into the bean's
     * remark. With points enabled the line is then replaced by a goal message chosen by length
     * against typeMin and typeMax.
     */
    private void updateWordCount(String s) {
        wordCountText.setVisibility(View.VISIBLE);
        final String basePrefix = "已输入%d个字";
        if (!StringUtil.emptyOrNull(s)) {
            setWordCountText(basePrefix, s.length(), 3);
        } else {
            wordCountText.setText("");
        }
        if (commentBean != null) {
            commentBean.remark = s;
        }

        if (isPointsEnabled() && s != null) {

            // Empty text shows the minimum again, "至少%d个字" with the number at offset 2.
            if (s.length() == 0) {
                final String errorPrefix = "至少%d个字";
                setWordCountText(errorPrefix, encourageInfo.typeMin, 2);

            } else if (s.length() < encourageInfo.typeMin) {
                // Below the minimum: with typeMin 20 and 15 characters typed, 5 more are needed.
                // "加油！再写" is 5 characters, so the count starts at 5; after it "个字就可以得" adds 6, so
                // the points start at 11 plus the count's length.
                final String basePrefix1 = "加油！再写%d个字就可以得%d积分";
                String pointsStr = String.format(Locale.CHINESE, basePrefix1, encourageInfo.typeMin - s.length(), encourageInfo.pointMin);
                String digitStr = String.valueOf(encourageInfo.typeMin - s.length());
                String pointStr = String.valueOf(encourageInfo.pointMin);
                SpannableStringBuilder builder = new SpannableStringBuilder(pointsStr);
                if (commentBean.isSubmitted) {
                    builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.span_remind_yellow),
                            5, 5 + digitStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.span_remind_yellow),
                            11 + digitStr.length(), 11 + digitStr.length() + pointStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                wordCountText.setText(builder);
            } else if (s.length() < encourageInfo.typeMax) {
                // Between the two thresholds: "太棒了！再写" is 6 characters and "个字就可以获得" adds 7, which
                // gives offsets 6 and 13 plus the count's length.
                final String basePrefix1 = "太棒了！再写%d个字就可以获得%d积分";
                String pointsStr = String.format(Locale.CHINESE, basePrefix1, encourageInfo.typeMax - s.length(), encourageInfo.pointMax);
                String digitStr = String.valueOf(encourageInfo.typeMax - s.length());
                String pointStr = String.valueOf(encourageInfo.pointMax);
                SpannableStringBuilder builder = new SpannableStringBuilder(pointsStr);
                if (commentBean.isSubmitted) {
                    builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.span_remind_yellow),
                            6, 6 + digitStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.span_remind_yellow),
                            13 + digitStr.length(), 13 + digitStr.length() + pointStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                wordCountText.setText(builder);
            } else {
                // At or past typeMax: "棒极了，提交即可获得" is 10 characters, so the points start at offset
                // 10.
                final String basePoint = "棒极了，提交即可获得%d积分";
                setWordCountText(basePoint, encourageInfo.pointOther, 10);

            }


            if (abTestEnabled) {
                wordCountText.setTextColor(Color.parseColor("#ff6000"));
            }

        }
    }

    /**
     * Formats prefix with number and, in the submitted layout, highlights the number starting at
     * start. start must match where %d falls in prefix.
     */
    private void setWordCountText(String prefix, int number, int start) {
        String text = String.format(Locale.CHINESE,
                prefix, number);
        String numberStr = String.valueOf(number);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (commentBean.isSubmitted) {
            builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.span_remind_yellow),
                    start, start + numberStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        wordCountText.setText(builder);
        // The AB layout colours every word-count state orange.
        if (abTestEnabled) {
            wordCountText.setTextColor(Color.parseColor("#ff6000"));
        }
    }

    /**
     * A view must be focusable in touch mode before requestFocus can succeed after a touch.
     */
    private void requestFocusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Maps 1 to 5 to a word; any other value, such as 0 from an unrated bar, gives an empty label.
     */
    private String scoreLabel(int score) {
        return score == 5 ? "很好"
                : score == 4 ? "好" : score == 3 ? "一般" : score == 2 ? "差" : score == 1 ? "很差" : "";
    }

    /**
     * On success the bean's tag names are put on the activity's intent and a tag broadcast goes
     * out; failures are ignored.
     */
    private BaseServerInterface submitCallback = new BaseServerInterface() {

        @Override
        public void bussinessSuccess(String token, ResponseModel model, boolean isCache) {
            if (getActivity() != null) {
                getActivity().getIntent().putExtra("tags", commentBean.tagNames);
                sendTagBroadcast();
            }
        }

        @Override
        public void bussinessStar(SenderResultModel sendresult) {

        }

        @Override
        public void bussinessFail(String token, ResponseModel model, boolean isCache) {
        }

        @Override
        public void bussinessCancel(String token, ResponseModel model) {
        }
    };

    /**
     * Only a failed search matters: its error leads to the append error dialog with a retry.
     */
    private BaseServerInterface failCallback = new BaseServerInterface() {

        @Override
        public void bussinessSuccess(String token, ResponseModel model, boolean isCache) {
        }

        @Override
        public void bussinessStar(SenderResultModel sendresult) {

        }

        @Override
        public void bussinessFail(String token, ResponseModel model, boolean isCache) {
            showSubmitError(model.getErrorInfo());
        }

        @Override
        public void bussinessCancel(String token, ResponseModel model) {
        }
    };


    /**
     * Create mode checks ratings, the selected tag and the remark; append mode checks only the
     * remark.
     */
    private void submit() {
        if (!isAppendMode()) {
            validateCreate();
        } else {
            validateAppend();
        }
    }

    private void validateAppend() {

        // The bean's tag lists hold the photo categories of the settings, never empty, so they
        // cannot tell an empty addition.
        boolean remarkBlank = StringUtil.isBlank(commentBean.remark);
        if (remarkBlank) {
            // The last string argument fills the dialog title; the message says the input is
            // empty.
            showDialog(CtripDialogType.SINGLE, "emptycommnet_error", getString(R.string.hotel_ok), "",
                    HotelUtils.getStringFromId(R.string.hotel_comment_input_empty_message), CtripBaseApplication.getInstance().getString(R.string.hotel_refresh), true, true);
        } else {
            startSubmit();
        }

    }

    @Override
    public void onDestroy() {
        if (commentBean != null) {
        }
        // The notifier is removed and images are freed before destroyed is set, so callbacks
        // arriving later see the flag and skip their requests.
        ImageManager.getImageManager().removeNotifier(imageNotifier);
        ImageManager.getImageManager().clean();
        rootGroup.removeOnLayoutChangeListener(layoutListener);
        destroyed = true;
        super.onDestroy();
    }


    /**
     * For a push launch, reads hotel and order ids from the push extra into the bean. A logged-in
     * member gets the push check; anyone else is sent to log in, and handleLoginActionOnSuccess
     * runs this method again. The source is logged even without ids, with an empty order id.
     */
    private void checkPushIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getBooleanExtra(HotelCommentPushReceiver.EXTRA_FROM_PUSH, false)) {
            String param = intent.getStringExtra("PARAM_PUSH_MSG_EXT");
            long[] params = null;
            long oid = 0;
            if (!TextUtils.isEmpty(param)) {
                params = HotelCommentPushReceiver.parseHotelAndOrderIds(param);
                int hid = (int) params[0];
                oid = params[1];
                if (commentBean != null) {
                    commentBean.commentType = hid;
                    commentBean.orderId = oid;
                }
                if (CtripLoginManager.isMemberLogin()) {
                    loadPushService(hid, oid);
                } else {
                    CtripLoginModel.LoginModelBuilder loginModel = new CtripLoginModel.LoginModelBuilder(2, "TAG_LOGIN_BEFORE_Comment");
                    CtripLoginManager.goLogin(loginModel.creat(), (CtripBaseActivity) getActivity());
                }
            }

            logCommentSource(APP_PUSH_PAGE_ID, "", oid);
        }
    }

    /**
     * Checks the push order on the server behind a cover with a wait message. While it runs the
     * rating bars are disabled; success resets the bean's scores, remark and ids to defaults and
     * fills the names, and failure shows the error, goes home and finishes the activity.
     */
    private void loadPushService(int hotelID, long orderID) {
        if (CtripLoginManager.isMemberLogin()) {
            final HotelPushServiceCacheBean hotelPushServiceCacheBean = new HotelPushServiceCacheBean();
            hotelPushServiceCacheBean.orderID = orderID;
            hotelPushServiceCacheBean.hotelID = hotelID;

            SenderResultModel model = HotelPushServiceSender.getInstance().sendGetPushServiceCheck(hotelPushServiceCacheBean);
            BussinessSendModelBuilder builder = new BussinessSendModelBuilder(model);
            builder.setbIsCancleable(true).setbIsShowErrorInfo(true).setJumpFirst(false)
                    .setbShowCover(true).setProcessText("请稍候..");
            builder.addServerInterface(new BaseServerInterface() {

                @Override
                public void bussinessSuccess(String token, ResponseModel model, boolean isCache) {
                    if (commentBean == null) {
                        commentBean = new HotelCommentSubmitCacheBean();
                    }
                    // The hotel name and ids are read back from the cache bean handed to the
                    // sender.
                    commentBean.commentType = hotelPushServiceCacheBean.hotelID;
                    commentBean.commentTitle = hotelPushServiceCacheBean.hotelName;
                    commentBean.hotelId = hotelPushServiceCacheBean.hotelID;
                    commentBean.avgPointFirst = "0.0";
                    commentBean.avgPointSecond = "0.0";
                    commentBean.avgPointThird = "0.0";
                    commentBean.avgPointFourth = "0.0";
                    commentBean.searchKeyword = "";
                    commentBean.remark = "";
                    commentBean.commentId = 0;
                    commentBean.hotelDataType = 0;
                    commentBean.orderCommitMsg = "";
                    if (commentBean != null) {
                        commentAdapter.setItems(commentBean.submitViewModelList);
                    }
                    commentBean.commentSubject = APP_PUSH_PAGE_ID;
                    commentBean.orderId = hotelPushServiceCacheBean.orderID;

                    if (isAppendMode()) {
                        appendHotelNameView.setVisibility(StringUtil.emptyOrNull(commentBean.commentTitle) ? View.GONE : View.VISIBLE);
                        appendHotelNameView.setText(commentBean.commentTitle);
                    } else {
                        setTitle(commentBean.commentTitle);
                        hotelNameView.setVisibility(StringUtil.emptyOrNull(hotelSubTitle) ? View.GONE : View.VISIBLE);
                        hotelNameView.setText(hotelSubTitle);
                    }
                    ratingBar1.setEnabled(true);
                    ratingBar2.setEnabled(true);
                    ratingBar3.setEnabled(true);
                    ratingBar4.setEnabled(true);
                }

                @Override
                public void bussinessStar(SenderResultModel sendresult) {
                    ratingBar1.setEnabled(false);
                    ratingBar2.setEnabled(false);
                    ratingBar3.setEnabled(false);
                    ratingBar4.setEnabled(false);
                }

                @Override
                public void bussinessFail(String token, ResponseModel model,
                                          boolean isCache) {
                    if (getActivity() != null) {
                        CommonUtil.showToast(model.getErrorInfo());
                        goHome(0);
                        ((CtripBaseActivity) getActivity()).finishCurrentActivity();
                    }
                }

                @Override
                public void bussinessCancel(String token, ResponseModel model) {

                }
            });
            CtripServerManager.getTargetNow(builder.create(), null, (CtripBaseActivity) getActivity());
        }
    }

    /**
     * Called after a successful login so the push flow can continue.
     */
    public void handleLoginActionOnSuccess() {
        checkPushIntent();
    }

    /**
     * An empty message hides the line instead of leaving a blank row.
     */
    private void showMessage(String message) {
        if (!StringUtil.emptyOrNull(message)) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        } else {
            messageText.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the title on every start: append mode uses the second name view, create mode the
     * draft title plus the subtitle, which loadPromoInfo may update later.
     */
    @Override
    public void onStart() {
        super.onStart();
        String title = resolveHotelName();
        if (isAppendMode()) {
            appendHotelNameView.setVisibility(StringUtil.emptyOrNull(title) ? View.GONE : View.VISIBLE);
            appendHotelNameView.setText(title);

        } else {
            setTitle(title);
            hotelNameView.setVisibility(StringUtil.emptyOrNull(hotelSubTitle) ? View.GONE : View.VISIBLE);
            hotelNameView.setText(hotelSubTitle);
        }
    }

    /**
     * Prefers the bean's title, then the hotelName field, else returns an empty string.
     */
    private String resolveHotelName() {
        String title = "";
        if (commentBean != null && !StringUtil.emptyOrNull(commentBean.commentTitle)) {
            title = commentBean.commentTitle;
        } else if (!StringUtil.emptyOrNull(hotelName)) {
            title = hotelName;
        }
        return title;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the image manager's cached images under memory pressure.
        ImageManager.getImageManager().clean();
    }

    /**
     * Blocking progress dialog for upload and submit; setMessage updates its text and the cancel
     * button calls the callback that startUploadThread sets.
     */
    public class LoadingDialog extends Dialog {
        private TextView messageView;
        private Button cancelButton;
        private CancelCallback cancelCallback;
        private Context context;

        public LoadingDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            initView();
        }

        public void setCancelCallback(CancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
        }

        public void initView() {
            // Inflated against rootGroup without attaching, so the layout's parameters are
            // resolved against the container.
            View view = LayoutInflater.from(context).inflate(R.layout.hotel_loading_dialog_comment_submit, rootGroup, false);
            messageView = (TextView) view.findViewById(R.id.message);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCallback.onCancel();
                    }
                });
            }
            setContentView(view);
        }

        public void setMessage(String message) {
            // Ignored once the activity is gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (messageView != null) {
                    messageView.setText(message);
                }
            }
        }
    }

    /**
     * Shows the dialog only when it is not already showing, so a retry does not stack dialogs; its
     * cancel dismisses it, stops all uploads and re-enables submit. The upload starts on a new
     * thread, and submitAfterUpload is posted to the main thread once every image is sent.
     */
    private void startUploadThread(final List<ImageEditor> imageList) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelCallback(new CancelCallback() {
                @Override
                public void onCancel() {
                    dismissLoading();
                    fileUploader.cancelAll();
                    setSubmitEnabled(true);
                }
            });
        }
        Thread thread = new Thread() {
            public void run() {
                if (getActivity() != null) {
                    setSubmitEnabled(false);
                    uploadImages(imageList, new Runnable() {
                        @Override
                        public void run() {
                            // submit after the images are uploaded
                            submitAfterUpload();
                        }
                    });
                    setSubmitEnabled(true);
                }
            }
        };
        thread.start();
    }

    /**
     * Shared by the upload callbacks and the progress text; both are reset at the start of each
     * batch.
     */
    boolean uploadFailed;
    int uploadedCount = 0;

    /**
     * The total depends on the layout: selected images in the slot layout, editors otherwise. The
     * count includes images uploaded before, so five images with two done start at "图片上传中(2/5)".
     */
    private void updateUploadProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setMessage("图片上传中(" + uploadedCount + "/" + (commentBean.isSubmitted ? selectedResults.size() : mImageListEditor.getImageEditors().size()) + ")");
            }
        });

    }

    /**
     * Queues every editor not yet at progress 100, so a retry resends only the unfinished ones.
     * Each result is matched back to its editor by local path; a success marks it done and stores
     * the remote URL, a failure marks it -1 and cancels the rest. complete then treats any editor
     * not at 100 as a failure, which shows a retry dialog, and otherwise posts the callback.
     */
    private void uploadImages(final List<ImageEditor> editors,
                              final Runnable callback) {
        uploadFailed = false;
        uploadedCount = 0;
        ArrayList<ImageUploadOption> uploads = new ArrayList<>();
        for (ImageEditor item : editors) {
            // If the activity goes away while the list is built, the method returns before
            // anything is queued.
            if (getActivity() == null) {
                return;
            }
            if (item != null &&
                    item.mProgress == 100) {
                uploadedCount++;
                continue;
            }
            if (item != null) {
                ImageUploadOption uploadOption = new ImageUploadOption();
                uploadOption.channel = "hotelcomment";
                uploadOption.isPublic = true;
                uploadOption.filePath = item.getEditResult().getPath();
                uploads.add(uploadOption);
            }


        }
        this.updateUploadProgress();
        setSubmitEnabled(false);
        uploadingImages = true;
        fileUploader.uploadImageFileList(uploads, null, new UploadFileListCallBack() {
            @Override
            public void process(final UploadResultInfo info) {
                ImageEditor matchedEditor = null;
                for (ImageEditor editor : editors) {
                    if (info.localFilePath.equals(editor.getEditResult().getPath())) {
                        matchedEditor = editor;
                        break;
                    }
                }
                if (info.uploadResult) {
                    if (matchedEditor != null) {
                        matchedEditor.setDisplayProgressBar(false);
                        matchedEditor.updateProgress(100);
                        matchedEditor.getEditResult().setRemoteUrl(info.remoteFileName);
                    }

                    uploadedCount++;
                    updateUploadProgress();
                    SharedUtils.traceHotelUploadImageStatusLog(true, "");
                } else {
                    if (matchedEditor != null) {
                        matchedEditor.updateProgress(-1);
                    }
                    uploadFailed = true;
                    // One failure stops the whole batch.
                    fileUploader.cancelAll();

                    uploadingImages = false;
                    SharedUtils.traceHotelUploadImageStatusLog(false, "");
                }
                final ImageEditor editor = matchedEditor;
                // finishUpload touches the editor's views, so it is posted to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (editor != null) {
                            editor.finishUpload();
                        }
                    }
                });
            }

            @Override
            public void complete(ArrayList<UploadResultInfo> result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setSubmitEnabled(true);
                    }
                });
                // Cancelled images report no result, so the final check covers them too.
                for (ImageEditor editor : editors) {
                    if (editor.mProgress != 100) {
                        uploadFailed = true;
                        break;
                    }
                }
                // The retry dialog uses DIALOG_TAG_UPLOAD_ERROR, whose positive button calls
                // startSubmit again.
                if (uploadFailed && getActivity() != null) {
                    dismissLoading();
                    CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModelBuilder(
                            CtripDialogType.EXCUTE, DIALOG_TAG_UPLOAD_ERROR).setPostiveText(
                            HotelUtils.getStringFromId(R.string.hotel_try_again)).setNegativeText(
                            HotelUtils.getStringFromId(R.string.hotel_cancel)).setDialogContext(
                            HotelUtils.getStringFromId(R.string.hotel_comment_upload_image_error)).setBackable(true)
                            .setSpaceable(true).setDialogTitle(HotelUtils.getStringFromId(R.string.fat_prompt));
                    CtripDialogExchangeModel exchangemodel = builder.creat();
                    CtripDialogManager.showDialogFragment(getActivity().getSupportFragmentManager(), exchangemodel,
                            HotelOrderCommentFragement.this, (CtripBaseActivity) getActivity());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setSubmitEnabled(true);
                        }
                    });
                } else if (callback != null) {
                    mainHandler.post(callback);
                }

                uploadingImages = false;
            }


        });
    }

    /**
     * uploading task running in background, not showing any UI
     *
     * @param imageList
     * @param callback
     */
    private void uploadImagesQuietly(final List<ImageEditor> imageList,
                                     final Runnable callback) {

        // Runs after the page has finished: no dialog, no progress and no activity checks;
        // failures are only left without a remote URL, and complete hands the callback to the
        // thread pool rather than the main thread.
        uploadFailed = false;
        uploadedCount = 0;
        ArrayList<ImageUploadOption> uploads = new ArrayList<>();
        for (ImageEditor item : imageList) {
            if (item != null &&
                    item.mProgress == 100) {
                uploadedCount++;
                continue;
            }
            if (item != null) {
                ImageUploadOption uploadOption = new ImageUploadOption();
                uploadOption.channel = "hotelcomment";
                uploadOption.isPublic = true;
                uploadOption.filePath = item.getEditResult().getPath();
                uploads.add(uploadOption);
            }


        }
        uploadingImages = true;
        fileUploader.uploadImageFileList(uploads, null, new UploadFileListCallBack() {
            @Override
            public void process(final UploadResultInfo info) {
                ImageEditor matchedEditor = null;
                for (ImageEditor editor : imageList) {
                    if (info.localFilePath.equals(editor.getEditResult().getPath())) {
                        matchedEditor = editor;
                        break;
                    }
                }
                if (info.uploadResult) {
                    if (matchedEditor != null) {
                        matchedEditor.getEditResult().setRemoteUrl(info.remoteFileName);
                    }
                    SharedUtils.traceHotelUploadImageStatusLog(true, "");
                }
            }

            @Override
            public void complete(ArrayList<UploadResultInfo> result) {
                if (callback != null) {
                    ThreadPool.getInstance().execute(callback);
                }
            }
        });
    }

    /**
     * Starts the upload of the image editors and the submit chain, then logs whether the scores
     * moved from their initial values.
     */
    private void startSubmit() {
        if (!isAppendMode()) {

            HotelPerformanceStatisticsHelper.getInstance("o_hotel_comment_to_success").addEvent("click");
        }

        mImageListEditor.startUploading();
        setSubmitEnabled(false);
        List<ImageEditor> imageList = collectEditors();
        startUploadThread(imageList);
        Map<String, Object> map = new HashMap<>();
        map.put("hotelid", commentBean.hotelId);
        if (isRatingUnchanged(commentBean)) {
            map.put("ischanged", 0);
        } else {
            map.put("ischanged", 1);
        }
        CtripActionLogUtil.logTrace("o_hotel_submitcomment_changescore", map);
    }

    /**
     * Unchanged means all four score strings are equal and, if an initial status exists, the first
     * score's integer equals it. Status 4 with all four "4.0" is unchanged; changing one to "5.0"
     * is a change. Float.parseFloat throws on a null or non-numeric first score.
     */
    private boolean isRatingUnchanged(HotelCommentSubmitCacheBean bean) {
        String r = bean.avgPointFirst;
        int firstScore = (int) Float.parseFloat(r);
        r = r.equals(bean.avgPointSecond) && r.equals(bean.avgPointFirst) && r.equals(bean.avgPointFourth)
                && r.equals(bean.avgPointThird) && (bean.statusCode <= 0 || firstScore == bean.statusCode) ? "0" : "1";
        return "0".equals(r);
    }

    /**
     * Runs from UploadTask after the leave dialog. It rebuilds the image list from editors whose
     * image id is not -1, using description as title and mapping the category name to its id,
     * where 0 means unknown. It marks the bean anonymous, puts in the placeholder tag "-1" if none
     * was chosen, and sends it with the category lists.
     */
    private void saveBean(HotelCommentSubmitCacheBean bean, List<ImageEditor> editors) {
        if (isAppendMode() && !bean.isAnonymousComment) {
            HotelPerformanceStatisticsHelper.getInstance("o_hotel_comment_to_success").addEvent("click");
        }
        bean.imageInfoList.clear();
        for (ImageEditor item : editors) {
            if (item.getEditResult().mImageId != -1) {
                HotelCommentUploadImageInformationModel information = new HotelCommentUploadImageInformationModel();
                information.imageId = item.getEditResult().mImageId;
                information.imageTitle = item.getEditResult().getDescription();
                information.imageUrl = item.getEditResult().getRemoteUrl();
                String categoryName = item.getEditResult().getTag();
                if (!TextUtils.isEmpty(categoryName)) {
                    information.imageCategory = categoryId(categoryName);
                }
                bean.imageInfoList.add(information);
            }
        }
        bean.isAnonymousComment = true;

        if (bean.selectedSubmitModel == null) {
            bean.selectedSubmitModel = new CommentSubmitViewModel();
            bean.selectedSubmitModel.dataValue = "-1";
        }
        CommentSubmitSender sender = CommentSubmitSender.getInstance();
        sender.setKeywordIds(categoryIds);
        sender.setKeywordTexts(categoryNames);
        sender.sendSubmit(bean);

        // With the activity gone the bean is reset and the picker's temporary folder is deleted.
        if (getActivity() == null) {
            //no activity ,user has exit
            commentBean.resetData();
            imagePicker.cleanUp();
            String targetPath = FileUtil.FOLDER + "/pickertemp/";
            File file = new File(targetPath);
            if (file.exists()) {
                FileUtil.deleteFolderAndFile(file);
            }
        }

    }

    /**
     * The slot layout builds new editors around selectedResults on each call; the editor layout
     * returns the editor's own list.
     */
    private List<ImageEditor> collectEditors() {
        List<ImageEditor> imageList;
        if (commentBean.isSubmitted) {
            imageList = buildEditors(selectedResults);
        } else {
            imageList = mImageListEditor.getImageEditors();
        }
        return imageList;
    }

    private List<ImageEditor> buildEditors(ArrayList<EditResult> results) {
        List<ImageEditor> editors = new ArrayList<>();
        for (EditResult r : results) {
            ImageEditor editor = new ImageEditor(getActivity());
            editor.setEditResult(r);
            // Edit text and delete button show only for an entry with a path.
            editor.setEditTvVisible(!StringUtil.isEmpty(r.getPath()));
            editor.setDeleteBtnVisiblity(!StringUtil.isEmpty(r.getPath()));
            editors.add(editor);
        }
        return editors;
    }

    /**
     * Posted after a successful upload. It stops if the page is gone, rebuilds imageInfoList from
     * the images with an id other than -1, using their title and remote URL, sends the bean and
     * lets saveCallback handle the reply.
     */
    private void submitAfterUpload() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || destroyed) {
            return;
        }
        List<ImageEditor> imageEditorList = collectEditors();

        commentBean.imageInfoList.clear();
        for (ImageEditor item : imageEditorList) {
            if (item.getEditResult().mImageId != -1) {
                HotelCommentUploadImageInformationModel information = new HotelCommentUploadImageInformationModel();

                information.imageId = item.getEditResult().mImageId;
                information.imageTitle = item.getEditResult().getTitle();
                information.imageUrl = item.getEditResult().getRemoteUrl();
                String categoryName = item.getEditResult().getTag();

                if (!TextUtils.isEmpty(categoryName)) {
                    // Here the category id comes from the bean's getItemValue, not from the local
                    // category lists.
                    information.imageCategory = commentBean.getItemValue(categoryName);
                }

                commentBean.imageInfoList.add(information);
            }
        }
        commentBean.isAnonymousComment = mSaveDraft;
        SenderResultModel model = CommentSubmitSender.getInstance().sendSubmit(commentBean);
        BussinessSendModelBuilder builder = new BussinessSendModelBuilder(model);
        loadingDialog.setMessage("     提交点评中...   ");
        CtripBussinessExchangeModel exModel = builder.create();
        exModel.addServerInterface(saveCallback);
        if (!activity.isFinishing() && !destroyed) {
            CtripServerManager.getTargetNow(exModel, null, (CtripBaseActivity) getActivity());
        }
    }

    private void sendTagBroadcast() {
        Intent intent = new Intent("ctrip.android.view.action.TAG_UPDATED");
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(CtripBaseApplication.getInstance().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * On success, create mode with points enabled and a positive event id asks for the lottery
     * first and finishes with its URL; other create cases finish at once. Append mode shows a
     * toast, returns the comment id and finishes. Any exception here is printed and swallowed.
     */
    private BaseServerInterface saveCallback = new BaseServerInterface() {
        @Override
        public void bussinessSuccess(String token, ResponseModel model, boolean isCache) {
            Activity activity = getActivity();
            if (activity != null && activity instanceof CtripBaseActivity) {
                try {
                    if (!isAppendMode()) {
                        if (isPointsEnabled()) {
                            int commentId = encourageInfo.commentEventId;
                            if (commentId > 0) {
                                CommentLotteryService.getInstance().requestLottery(new CommentLotteryService.ResultCallback() {
                                    @Override
                                    public void onResult(String resultUrl) {
                                        luckDrawUrl = resultUrl;
                                        finishSuccess();
                                    }
                                }, commentId);
                            } else {
                                finishSuccess();
                            }
                        } else {
                            finishSuccess();
                        }

                    } else {
                        TextView toastLayout = new TextView(getActivity());
                        toastLayout.setText(HotelUtils.getStringFromId(R.string.hotel_comment_success_message));
                        toastLayout.setGravity(Gravity.CENTER);
                        Toast toast = new Toast(getActivity());
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(toastLayout);
                        toast.show();
                        Intent intent = new Intent();
                        intent.putExtra("key_commentId", commentBean.hotelCommentViewModel.commentId);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                    // Traced right away, even when the lottery result is still pending.
                    traceStatus("T");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void bussinessStar(SenderResultModel sendresult) {
        }

        // Logs the error, or a default network message, re-enables submit and shows an error
        // dialog tagged "comment_error"; the negative handler treats that tag like any other
        // non-append dialog.
        @Override
        public void bussinessFail(String token, ResponseModel model, boolean isCache) {
            if (getActivity() != null) {
                String error = "网络连接失败";
                if (model != null && !StringUtil.emptyOrNull(model.getErrorInfo())) {
                    error = model.getErrorInfo();
                }
                traceStatus(error);
                setSubmitEnabled(true);
                HotelUtils.setLoadingLayoutError(model, getString(R.string.hotel_error_message_for_load_list), null);
                HotelUtils.showErrorDialog(getActivity().getSupportFragmentManager(), HotelOrderCommentFragement.this,
                        (CtripBaseActivity) getActivity(), model, true, "comment_error");
                dismissLoading();
            }
        }

        @Override
        public void bussinessCancel(String token, ResponseModel model) {
            setSubmitEnabled(true);
        }
    };

    /**
     * Same filter as logCommentSource, but the comment id is taken from the bean in any mode and
     * the status is added.
     */
    private void traceStatus(String status) {
        if (commentBean != null && !StringUtil.emptyOrNull(commentBean.commentSubject) && !commentBean.commentSubject.equals(PageCode)) {
            String commentId = "";
            if (commentBean.commentId > 0) {
                commentId = String.valueOf(commentBean.commentId);
            }
            String orderIdStr = "";
            if (commentBean.orderId > 0) {
                orderIdStr = String.valueOf(commentBean.orderId);
            }
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_PAGE, commentBean.commentSubject);
            map.put(KEY_COMMENTID, commentId);
            map.put(KEY_ORDERID, orderIdStr);
            map.put(KEY_STATUS, status);
            SharedUtils.refreshPageCode(this.getPageCode());
            CtripActionLogUtil.logTrace(COMMENT_STATUS, map);
        }
    }

    /**
     * points can be shown when:
     * no master comment is provided
     * the comment belongs to an order
     * hit AB test
     *
     * @return true if can show points
     */
    private boolean isPointsEnabled() {
        return HotelCommentEncourageInfoV2ViewModel.getABTestingResult2()
                && encourageInfo != null
                && !this.isAppendMode()
                && commentBean != null
                && commentBean.orderId > 0;
    }

    //show result and kill the creating activity
    private void finishSuccess() {
        // Opens the result page before resetData, since openResultPage reads the bean while
        // filling the result bean.
        if (getActivity() != null) {
            openResultPage();
            CtripH5Manager.notifyHTML5(getActivity());
            dismissLoading();

            getActivity().setResult(Activity.RESULT_OK);
            if (commentBean != null) {
                commentBean.resetData();
                imagePicker.cleanUp();
            }
            getActivity().finish();
        }
    }

    /**
     * Checks in order the four scores, the selected tag and the remark, showing one dialog for the
     * first failure. The negated form also catches NaN, since NaN > 0 is false.
     */
    private void validateCreate() {
        String errorInfo = HotelUtils.getStringFromId(R.string.hotel_error_info);
        //check rating
        float avgPointFirst = StringUtil.toFloat(commentBean.avgPointFirst);
        float avgPointSecond = StringUtil.toFloat(commentBean.avgPointSecond);
        float avgPointThird = StringUtil.toFloat(commentBean.avgPointThird);
        float avgPointFourth = StringUtil.toFloat(commentBean.avgPointFourth);
        if (!(avgPointFirst > 0)) {
            showDialog(CtripDialogType.SINGLE, "commentrate_error", getString(R.string.hotel_ok), "", errorInfo,
                    CtripBaseApplication.getInstance().getString(R.string.hotel_refresh), true, true);
        } else if (!(avgPointSecond > 0)) {
            showDialog(CtripDialogType.SINGLE, "enviormentrate_error", getString(R.string.hotel_ok), "", errorInfo,
                    CtripBaseApplication.getInstance().getString(R.string.hotel_refresh), true, true);
        } else if (!(avgPointThird > 0)) {
            showDialog(CtripDialogType.SINGLE, "server_error", getString(R.string.hotel_ok), "", errorInfo,
                    CtripBaseApplication.getInstance().getString(R.string.hotel_refresh), true, true);
        } else if (!(avgPointFourth > 0)) {
            showDialog(CtripDialogType.SINGLE, "hardware_error", getString(R.string.hotel_ok), "", errorInfo,
                    CtripBaseApplication.getInstance().getString(R.string.hotel_refresh), true, true);
        } else if (commentBean.selectedSubmitModel == null) {
            String errorMessage = HotelUtils.getStringFromId(R.string.hotel_not_select_tag_input_empty_message);
            showDialog(CtripDialogType.SINGLE, "selectaim_error", getString(R.string.hotel_ok), "", errorMessage,
                    CtripBaseApplication.getInstance().getString(R.string.hotel_refresh), true, true);
        } else {

            //if has no remark,content
            // The bean's tag lists hold the photo categories of the settings, never empty, so they
            // cannot tell an empty comment.
            boolean remarkBlank = StringUtil.isBlank(commentBean.remark);
            if (remarkBlank) {
                showDialog(CtripDialogType.SINGLE, "emptycommnet_error", getString(R.string.hotel_ok), "",
                        HotelUtils.getStringFromId(R.string.hotel_comment_input_empty_message), CtripBaseApplication.getInstance().getString(R.string.hotel_refresh), true, true);
            } else {
                startSubmit();
            }
        }
    }

    /**
     * Button texts are set only for EXCUTE dialogs; SINGLE dialogs take the title, message and the
     * back and outside-touch flags.
     */
    private void showDialog(CtripDialogType dialogType, String dialogTag, String negativeBtnText,
                            String postiveBtnText, String dialogContext, String dialogTitle, boolean backable, boolean spaceable) {

        CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModelBuilder(dialogType, dialogTag);
        if (dialogType == CtripDialogType.EXCUTE) {
            builder.setPostiveText(postiveBtnText)
                    .setNegativeText(negativeBtnText);
        }
        builder.setDialogContext(dialogContext);
        builder.setDialogTitle(dialogTitle).setBackable(backable).setSpaceable(spaceable);
        CtripDialogExchangeModel exchangemodel = builder.creat();

        CtripDialogManager.showDialogFragment(getActivity().getSupportFragmentManager(), exchangemodel,
                HotelOrderCommentFragement.this, (CtripBaseActivity) getActivity());
    }


    /**
     * Reuses the activity's own intent object: the extras and the new target class stay on it
     * after the call. The current paths go along so the source screen knows what is already
     * picked.
     */
    private void openImageSource() {
        CtripActionLogUtil.logCode("c_add_picture");
        CtripActionLogUtil.logCode("c_picture_add");

        ImageManager.getImageManager().addNotifier(imageNotifier);

        Intent sourceIntent = getActivity().getIntent();
        sourceIntent.putExtra("is_directly_finish_activity", true);
        sourceIntent.putExtra("Source_Page_Name", "hotel_comment");
        sourceIntent.putExtra("Is_Overseas_Key", commentBean.hotelDataType == 2);
        sourceIntent.putExtra("Hotel_Id_Key", commentBean.hotelId);
        sourceIntent.putStringArrayListExtra(HOTEL_IMAGE_LIST_KEY, collectImagePaths());
        sourceIntent.setClass(getActivity(), HotelImageSourceActivity.class);
        startActivityForResult(sourceIntent, REQUEST_CODE_FROM_IMAGE_SOURCE);
    }

    /**
     * Paths come from the selected images in the slot layout, otherwise from the editor's results.
     */
    private ArrayList<String> collectImagePaths() {
        ArrayList<String> pathList = new ArrayList<>();
        //get image path
        if (commentBean.isSubmitted) {
            for (EditResult r : selectedResults) {
                pathList.add(r.getPath());
            }
        } else {
            ArrayList<EditResult> imagesCache = mImageListEditor.getResults();
            for (EditResult r : imagesCache) {
                pathList.add(r.getPath());
            }
        }
        return pathList;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 4098 is the code used by openImageEditor.
        if (requestCode == REQUEST_CODE_FROM_IMAGE_SOURCE) {
            refreshImageListAfterSource(resultCode, data);
        } else if (requestCode == 4098) {
            this.refreshImageListAfterEdit(resultCode, data);
        }
    }

    /**
     * Exact path match against the editor's current results.
     */
    private boolean containsPathInGrid(String path) {
        ArrayList<EditResult> currentResults = mImageListEditor.getResults();
        for (EditResult result : currentResults) {
            if (result.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsIgnoreCase(List<String> list, String text) {
        for (String s : list) {
            if (s.equalsIgnoreCase(text)) {
                return true;
            }
        }
        return false;
    }

    //refresh advice according to picked images and tags
    private void refreshAdvice() {
        // Advice is looked up by specialOfferId; with an empty id the JSON is "", parsing fails
        // and nothing is shown. The key is the image count, so two images read key "2".
        String adviceJson = "";
        if (!StringUtil.isEmpty(specialOfferId)) {
            int specialOfferID = StringUtil.toInt(specialOfferId);
            adviceJson = HotelDBUtils.getRemarkSpecialOfferByID(specialOfferID, true);
        }
        JSONObject adviceJsonObj = null;
        try {
            adviceJsonObj = new JSONObject(adviceJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (adviceJsonObj != null) {
            String adviceText;
            String key = String.valueOf(selectedResults.size());
            // Only three or four images get the tag sentence; other counts use the text as stored.
            if (selectedResults.size() <= 2 || selectedResults.size() >= 5) {
                //no need to include additional info
                adviceText = adviceJsonObj.optString(key);
            } else {
                //check and generate additional info
                String[] tags = new String[3];
                String tag1 = "房间";
                String tag2 = "外观";
                String tag3 = "周边";
                String tag4 = "公共区域";
                List<String> defaultTags = new ArrayList<>();
                defaultTags.add(tag1);
                defaultTags.add(tag2);
                defaultTags.add(tag3);
                defaultTags.add(tag4);
                // Fills three tags, taking tagNames first and defaults after. No tags gives
                // "房间,外观,周边"; one tag "外观" gives "外观,房间,周边"; "周边" or any unknown tag gives that
                // tag then "房间,外观"; two tags add the first default not already present.
                if (HotelUtils.isListEmpty(tagNames)) {
                    tags[0] = defaultTags.get(0);
                    tags[1] = defaultTags.get(1);
                    tags[2] = defaultTags.get(2);
                } else if (tagNames.size() == 1) {
                    tags[0] = tagNames.get(0);
                    if (containsIgnoreCase(defaultTags, tags[0])) {
                        int index = defaultTags.indexOf(tags[0]);
                        if (index == 0) {
                            tags[1] = defaultTags.get(1);
                            tags[2] = defaultTags.get(2);
                        } else if (index == 1) {
                            tags[1] = defaultTags.get(0);
                            tags[2] = defaultTags.get(2);
                        } else {
                            tags[1] = defaultTags.get(0);
                            tags[2] = defaultTags.get(1);
                        }
                    } else {
                        tags[1] = defaultTags.get(0);
                        tags[2] = defaultTags.get(1);
                    }

                } else if (tagNames.size() == 2) {
                    tags[0] = tagNames.get(0);
                    tags[1] = tagNames.get(1);
                    tags[2] = "";
                    for (String tag : defaultTags) {
                        if (!containsIgnoreCase(tagNames, tag)) {
                            tags[2] = tag;
                            break;
                        }
                    }
                } else {
                    tags[0] = tagNames.get(0);
                    tags[1] = tagNames.get(1);
                    tags[2] = tagNames.get(2);
                }

                SpannableStringBuilder builder = new SpannableStringBuilder();

                builder.append(tags[0]).append(",").append(tags[1]).append(",").append(tags[2]);

                // The stored text holds the literal "key" where the three tags go.
                adviceText = adviceJsonObj.optString(key).replace("key", builder);


            }

            this.adviceText.setText(adviceText);
            if (abTestEnabled) {
                this.adviceText.setTextColor(Color.parseColor("#ff6000"));
            }
        }

    }

    /**
     * With images selected it shows advice and the slot grid, hides the editor and uses the
     * lottery submit label; after a user change it scrolls down by one window height, while server
     * loads pass true to skip that scroll. With none selected it reverts to the editor and plain
     * label.
     */
    public void refreshCommentImageArea(boolean isLoadedimages) {
        if (!HotelUtils.isListEmpty(selectedResults)) {
            refreshAdvice();
            resultLayout.setVisibility(View.VISIBLE);
            mImageListEditor.setVisibility(View.GONE);
            submitButton.setText("提交去抽奖");
            arrowIcon.setVisibility(View.VISIBLE);
            if (!isLoadedimages) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, DeviceUtil.getWindowHeight());
                    }
                });

            }
        }else{
            submitButton.setText("提交");
            arrowIcon.setVisibility(View.GONE);
            mImageListEditor.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The edit screen returns the whole list under "dataList"; the slot layout rebuilds its lists
     * from it, otherwise the editor replaces its items.
     */
    public void refreshImageListAfterEdit(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<EditResult> dataList = (ArrayList<EditResult>) data.getSerializableExtra("dataList");
                if (commentBean.isSubmitted && resultGrid != null && resultAdapter != null) {
                    setResults(dataList);
                    resultAdapter.setResults(slotResults);
                    resultAdapter.notifyDataSetChanged();
                    refreshCommentImageArea(false);
                    hideKeyboard(resultGrid);
                } else {
                    mImageListEditor.setEditItems(dataList);
                }

            }
        }
    }


    public void refreshImageListAfterSource(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                @SuppressWarnings("unchecked")
                ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("image_list");
                // isLoaded is false, so picks from the source screen get no server titles and do
                // scroll into view.
                applyPickedImages(paths, slotResults, false);
            }
        }
    }

    /**
     * Each new path goes into the first free slot, and that slot object is also added to the
     * selected list; a path already in a slot is skipped, and with all nine slots full it is
     * dropped.
     */
    private void addPaths(ArrayList<String> paths) {
        for (String path : paths) {
            if (!containsPath(path)) {
                for (EditResult result : slotResults) {
                    if (StringUtil.emptyOrNull(result.getPath())) {
                        result.setPath(path);
                        selectedResults.add(result);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Every info advances the index, so each titled info fills the result at its own position.
     */
    private void applyDescriptions(ArrayList<EditResult> results) {
        int size = commentBean.imageInfoList.size();
        int index = 0;
        for (HotelCommentUploadImageInformationModel imageInfo : commentBean.imageInfoList) {
            if (!StringUtil.emptyOrNull(imageInfo.imageTitle) && index < size) {
                EditResult result = results.get(index);
                result.setDescription(imageInfo.imageTitle);
                String categoryName = categoryName(imageInfo.imageCategory);
                result.setTag(categoryName);
            }
            ++index;
        }
    }

    /**
     * Looks up by shared index in the parallel lists: with ids [3, 7] and names ["Room", "Lobby"],
     * id 7 gives "Lobby"; an unknown id gives "".
     */
    private String categoryName(int categoryId) {
        String name = "";
        if (categoryIds != null && categoryNames != null) {
            int index = categoryIds.indexOf(categoryId);
            if (index >= 0 && index < categoryIds.size()) {
                name = categoryNames.get(index);
            }
        }
        return name;
    }

    /**
     * Reverse lookup; an unknown name gives 0.
     */
    private int categoryId(String categoryName) {
        int id = 0;
        if (categoryIds != null && categoryNames != null) {
            int index = categoryNames.indexOf(categoryName);
            if (index >= 0 && index < categoryNames.size()) {
                id = categoryIds.get(index);
            }
        }
        return id;
    }

    /**
     * Calling equals on the argument tolerates slots whose path is not set.
     */
    private boolean containsPath(String path) {
        for (EditResult result : slotResults) {
            if (path.equals(result.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getCustomerView(String key) {
        // Returns a plain empty view for any key.
        return new View(getContext());
    }

    /**
     * In the slot layout each shot goes into the slot at selectedResults.size(), the first free
     * one because filled slots stay in front, and a separate EditResult with the same path is
     * added to the selected list. Otherwise the editor's paths plus the new ones are set again as
     * a whole.
     */
    public void startUpCamera() {
        imagePicker.openCamera(false, new ImagePickerCallback() {

            @Override
            public void onPickSuccess(final ArrayList<ImageInfo> imageInfos) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (commentBean.isSubmitted) {
                            int index = selectedResults.size();
                            for (ImageInfo info : imageInfos) {
                                slotResults.get(index).setPath(info.imagePath);
                                EditResult editResult = new EditResult();
                                editResult.setPath(info.imagePath);
                                selectedResults.add(editResult);
                                index++;
                            }
                            resultAdapter.setResults(slotResults);
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            List<String> paths = new ArrayList<>();
                            paths.addAll(EditResult.getPathes(mImageListEditor.getResults()));

                            for (ImageInfo info : imageInfos) {
                                if (info.imagePath != null) {
                                    paths.add(info.imagePath);
                                }
                            }

                            mImageListEditor.setBitmaps(paths);
                        }
                    }
                });

            }

            @Override
            public void onPickCancel() {
            }
        });
    }

    public void choosePicture() {
        int limit;
        if (commentBean.isSubmitted) {
            // The picker gets only the room left in the maxImageCount slots.
            limit = maxImageCount - selectedResults.size();
        } else {
            // The editor's maximum minus its current images; in the slot layout three selected
            // images leave room for six.
            limit = ImageListEditor.getMaxTotalCount() - mImageListEditor.getImageEditors().size();
        }
        imagePicker.openImagePicker(limit, new ImagePickerCallback() {

            @Override
            public void onPickSuccess(final ArrayList<ImageInfo> imageInfos) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (commentBean.isSubmitted) {
                            int index = selectedResults.size();
                            for (ImageInfo info : imageInfos) {
                                slotResults.get(index).setPath(info.imagePath);
                                EditResult editResult = new EditResult();
                                editResult.setPath(info.imagePath);
                                selectedResults.add(editResult);
                                index++;
                            }
                            resultAdapter.setResults(slotResults);
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            List<String> paths = new ArrayList<>();
                            paths.addAll(EditResult.getPathes(mImageListEditor.getResults()));

                            for (ImageInfo info : imageInfos) {
                                if (info.imagePath != null) {
                                    paths.add(info.imagePath);
                                }
                            }

                            mImageListEditor.setBitmaps(paths);
                        }

                    }
                });

            }

            @Override
            public void onPickCancel() {
            }
        });
    }




    /**
     * Fills the result bean from commentBean with a route string and the lottery URL, stores it in
     * the result manager and also passes it in the intent.
     */
    private void openResultPage() {
        HotelCommentResultCacheBean bean = new HotelCommentResultCacheBean();
        BussinessSendModelBuilder builder = new BussinessSendModelBuilder();
        Bundle bundle = new Bundle();
        bundle.putInt("hotelid", commentBean.hotelId);
        builder.setExtraData(bundle);
        builder.setRequestCode(HotelConstant.REQUESTCODE);
        commentBean.fillResultBean("hotel_inland_comment#hotel_ordercomment_result#hotel_inland_comment", bean);
        bean.hotelLuckDrawUrl = luckDrawUrl;
        CommentResultManager.getInstance().setResultCache(bean);
        Intent intent = new Intent(getActivity(), HotelOrderCommentResultActivity.class);
        intent.putExtra("cache_bean", bean);
        startActivity(intent);
    }

    /**
     * Single-button dialogs, such as the validation errors, trigger nothing here.
     */
    @Override
    public void onSingleBtnClick(String tag) {

    }

    /**
     * In the slot layout the URI goes into the first slot whose path is "", unless an earlier slot
     * already holds it; otherwise the editor takes it as the bitmap being edited.
     */
    public void handleImageListEditorValue(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (commentBean.isSubmitted && resultAdapter != null) {
                for (EditResult r : slotResults) {
                    if (uri.toString().equals(r.getPath())) {
                        break;
                    }
                    if ("".equals(r.getPath())) {
                        r.setPath(uri.toString());
                        break;
                    }

                }
                resultAdapter.setResults(slotResults);
                resultAdapter.notifyDataSetChanged();
            } else {
                mImageListEditor.setEditingBitmap(uri.toString());
            }
        }
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        // The append error retries the search; the upload error restarts startSubmit, which skips
        // images already at 100; the leave alert starts a quiet upload and save in create mode,
        // unless it is a fast double tap, and finishes the page.
        if (DIALOG_TAG_APPEND_ERROR.equals(tag)) {
            requestSearchComment();
        } else if (DIALOG_TAG_UPLOAD_ERROR.equals(tag)) {
            startSubmit();
        } else if (DIALOG_TAG_LEAVE_ALERT.equals(tag)) {
            //upload images
            CtripActionLogUtil.logCode("c_hotel_comment_leave");
            dismissLoading();
            if (!isAppendMode()) {
                mImageListEditor.startUploading();
                List<ImageEditor> imageList = collectEditors();
                if (!CheckDoubleClick.isFastDoubleClick()) {

                    ThreadPool.getInstance().execute(new UploadTask(imageList, commentBean));
                }
            }
            getActivity().finish();

        }
    }

    /**
     * Keeps the editors and the bean so the upload and save can run after the page has finished.
     */
    public class UploadTask implements Runnable {
        List<ImageEditor> uploadEditors;
        HotelCommentSubmitCacheBean uploadBean;

        UploadTask(List<ImageEditor> uploadEditors, HotelCommentSubmitCacheBean bean) {
            this.uploadEditors = uploadEditors;
            this.uploadBean = bean;
        }

        @Override
        public void run() {
            uploadImagesQuietly(uploadEditors, new Runnable() {
                @Override
                public void run() {
                    saveBean(uploadBean, uploadEditors);
                }
            });
        }
    }

    @Override
    public void onNegtiveBtnClick(String tag) {
        // Declining the append error leaves the page. Any other tag closes the loading dialog,
        // stops uploads unless mSaveDraft is set, and re-enables submit only when no batch is in
        // flight.
        if (DIALOG_TAG_APPEND_ERROR.equals(tag)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            dismissLoading();

            if (!mSaveDraft) {
                fileUploader.cancelAll();
            }


            if (!uploadingImages) {
                setSubmitEnabled(true);
            }
        }
    }

    private void dismissLoading() {
        // Dismisses only while the activity exists and is not finishing.
        if (getActivity() != null && loadingDialog.isShowing() && !getActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public void handleBackAction() {
        // A fragment on the back stack is popped first; otherwise the leave dialog asks before
        // going.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModelBuilder(
                    CtripDialogType.EXCUTE, DIALOG_TAG_LEAVE_ALERT).setPostiveText(
                    HotelUtils.getStringFromId(R.string.hotel_leave)).setNegativeText(
                    HotelUtils.getStringFromId(R.string.hotel_cancel)).setDialogContext(
                    HotelUtils.getStringFromId(R.string.hotel_comment_leave_alert)).setBackable(true)
                    .setSpaceable(true);
            CtripDialogExchangeModel exchangemodel = builder.creat();
            CtripDialogManager.showDialogFragment(getActivity().getSupportFragmentManager(), exchangemodel,
                    this, (CtripBaseActivity) getActivity());
        }
    }

    /**
     * Posted to mainHandler so upload threads can call it; skipped when there is no activity
     * window.
     */
    private void setSubmitEnabled(final boolean isEnable) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (submitButton != null) {
                        submitButton.setEnabled(isEnable);
                    }
                }
            });
        }
    }

    /**
     * Not backable, so the user must choose between retrying the search and leaving.
     */
    private void showAppendErrorDialog(String content) {
        CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModelBuilder(
                CtripDialogType.EXCUTE, DIALOG_TAG_APPEND_ERROR).setPostiveText(
                getString(939786241)).setNegativeText(
                getString(R.string.hotel_not)).setDialogContext(
                getString(R.string.hotel_comment_append_error)).setBackable(false)
                .setSpaceable(true);
        CtripDialogExchangeModel exchangemodel = builder.creat();
        CtripDialogManager.showDialogFragment(getActivity().getSupportFragmentManager(), exchangemodel,
                this, (CtripBaseActivity) getActivity());
    }

    /**
     * The promo area stays hidden until loadPromoInfo finds both a URL and a title.
     */
    private void initPromoArea(View view) {
        promoView = view.findViewById(R.id.promo_area);
        if (promoView != null) {
            promoView.setVisibility(View.GONE);
            promoText = (TextView) promoView.findViewById(R.id.promo_text);
            promoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPromoPage();
                }
            });

            loadPromoInfo();
        }

    }

    private void openPromoPage() {
        if (!StringUtil.emptyOrNull(promoUrl)) {
            HotelUtils.goHotelH5Page(getActivity(), promoUrl);
        }
    }


    /**
     * photoInfoCallback parses the tip list into fields, and the success handler here reads them
     * to show the subtitle and the promo area.
     */
    private void loadPromoInfo() {
        SenderResultModel model = HotelDetailBusProxy.sendPhotoUploadInfoService(this, commentBean.cityId,
                commentBean.hotelDataType, commentBean.commentType, 0, 3, 0, photoInfoCallback);
        CtripBussinessExchangeModel exModel = new BussinessSendModelBuilder(model).create();
        exModel.addServerInterface(new BaseServerInterface() {
            @Override
            public void bussinessSuccess(String token, ResponseModel model, boolean isCache) {
                if (getActivity() != null) {
                    if (!isAppendMode()) {
                        hotelNameView.setVisibility(StringUtil.emptyOrNull(hotelSubTitle) ? View.GONE : View.VISIBLE);
                        hotelNameView.setText(hotelSubTitle);
                    }

                    if (!StringUtil.emptyOrNull(promoUrl) && !StringUtil.emptyOrNull(promoTitle)) {
                        promoText.setText(promoTitle);
                        promoView.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void bussinessStar(SenderResultModel sendresult) {
            }

            @Override
            public void bussinessFail(String token, ResponseModel model, boolean isCache) {
            }

            @Override
            public void bussinessCancel(String token, ResponseModel model) {
            }
        });
        CtripServerManager.getTargetNow(exModel, null, getActivity());
    }



    /**
     * Parses the tip list by type: 100 promo link and title, 105 subtitle, 106 offer id, 107
     * comma-separated tags, so "房间,外观" gives two tags. Returns false when the activity is gone.
     */
    private final SenderCallBack photoInfoCallback = new SenderCallBack() {

        @Override
        public boolean senderSuccess(SenderTask t, int index) {
            if (getActivity() == null) {
                return false;
            }

            HotelPhotoUploadInfoResponse response = (HotelPhotoUploadInfoResponse) t.getResponseEntityArr()[index]
                    .getResponseBean();
            ArrayList<TitleItem> titleList = response.tipList;
            for (TitleItem item : titleList) {
                if (item.type == 100) {
                    promoUrl = item.url;
                    promoTitle = item.title;
                } else if (item.type == 105) {
                    hotelSubTitle = item.title;
                } else if (item.type == 106) {
                    specialOfferId = item.title;
                } else if (item.type == 107) {
                    // Cleared first so an empty title leaves no tags from an earlier reply.
                    tagNames.clear();
                    if (!StringUtil.emptyOrNull(item.title)) {
                        for (String s : item.title.split(",")) {
                            tagNames.add(s);
                        }
                    }
                }
            }

            return true;
        }

        @Override
        public boolean senderFail(SenderTask t, int index) {
            return false;
        }
    };

    private void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Set by startUploadThread and called by the loading dialog's cancel button.
     */
    public interface CancelCallback {
        void onCancel();
    }
}
