// Stand-in for the app framework's CtripLoadingLayout: a FrameLayout around its XML content that is
// also a server interface. A request's start shows a progress view in place of the content, its
// success shows the content again, its failure shows an error view (the error text and a retry
// view); the outcome is then handed to the CtripLoadingCallBackListener.
package ctrip.base.ui.loadinglayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;

public class CtripLoadingLayout extends FrameLayout implements BaseServerInterface {

    /** Name of the id resource the retry view takes, when the app declares one. */
    public static final String RETRY_VIEW_ID_NAME = "ctrip_loading_retry";

    private FrameLayout contentView;
    private ProgressBar progressView;
    private LinearLayout errorView;
    private TextView errorTextView;
    private TextView retryView;
    private CtripLoadingCallBackListener callBackListener;

    public CtripLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);

        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        errorTextView = new TextView(context);
        errorTextView.setGravity(Gravity.CENTER);
        errorView.addView(errorTextView);
        retryView = new TextView(context);
        retryView.setGravity(Gravity.CENTER);
        retryView.setText("点击重试");
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        retryView.setPadding(pad, pad, pad, pad);
        int retryId = getResources().getIdentifier(RETRY_VIEW_ID_NAME, "id", context.getPackageName());
        retryView.setId(retryId != 0 ? retryId : View.generateViewId());
        errorView.addView(retryView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children from XML are the content: they move into one container, which is hidden
        // while the progress or error view shows.
        contentView = new FrameLayout(getContext());
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            removeViewAt(0);
            contentView.addView(child, params);
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setRefreashClickListener(OnClickListener listener) {
        retryView.setOnClickListener(listener);
    }

    public void setCallBackListener(CtripLoadingCallBackListener listener) {
        callBackListener = listener;
    }

    private void setContentVisible(boolean visible) {
        if (contentView != null) {
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the progress view in place of the content. */
    public void showProcess() {
        setContentVisible(false);
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /** Removes the progress and error views and shows the content. */
    public void removeProcess() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        setContentVisible(true);
    }

    /** Shows the error view with the given text and the retry view in place of the content. */
    public void showErrorInfo(String errorInfo) {
        progressView.setVisibility(View.GONE);
        setContentVisible(false);
        errorTextView.setText(errorInfo);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bussinessStar(SenderResultModel senderResultModel) {
        showProcess();
    }

    @Override
    public void bussinessSuccess(String token, ResponseModel responseModel, boolean isFromCache) {
        removeProcess();
        if (callBackListener != null) {
            callBackListener.businessSuccess(token, responseModel, isFromCache);
        }
    }

    @Override
    public void bussinessFail(String token, ResponseModel responseModel, boolean isFromCache) {
        String errorInfo = responseModel == null ? null : responseModel.getErrorInfo();
        showErrorInfo(TextUtils.isEmpty(errorInfo) ? "" : errorInfo);
        if (callBackListener != null) {
            callBackListener.businessFail(token, responseModel, isFromCache);
        }
    }

    @Override
    public void bussinessCancel(String token, ResponseModel responseModel) {
        removeProcess();
        if (callBackListener != null) {
            callBackListener.businessCancel(token, responseModel);
        }
    }
}
