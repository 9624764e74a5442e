package ctrip.android.hotel.view.common.tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogExchangeModel.CtripDialogExchangeModelBuilder;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.schema.IntentHandlerUtil;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.foundation.util.StringUtil;

/**
 * Common helpers of the hotel module: toasts, network and login state, H5 pages, error display.
 */
public class HotelUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static String getStringFromId(int resId) {
        return CtripBaseApplication.getInstance().getString(resId);
    }

    /** Shows a toast; a duration over two seconds shows the long toast. */
    public static void showToast(String text, int durationMillis) {
        if (StringUtil.emptyOrNull(text)) {
            return;
        }
        // Android offers only two toast lengths: 3000 ms shows the long toast and 2000 ms the
        // short one. Empty or null text shows nothing.
        Toast.makeText(CtripBaseApplication.getInstance(), text,
                durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts. A network still connecting, or mobile data, gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when a member is signed in. */
    public static boolean isLogin() {
        return CtripLoginManager.isMemberLogin();
    }

    /** True when the user is signed in as a non-member (guest with an order). */
    public static boolean isUnMemberLogin() {
        return CtripLoginManager.isNonMemberLogin();
    }

    /**
     * Shows a failed request on the loading layout: the server's error text, or the given text when
     * the server sent none.
     */
    public static void setLoadingLayoutError(ResponseModel responseModel, String errorMessage, CtripLoadingLayout loadingLayout) {
        if (loadingLayout == null) {
            return;
        }
        String text = errorMessage;
        // The server's text wins when it is non-empty. Otherwise errorMessage is shown as given,
        // even if null.
        if (responseModel != null && !StringUtil.emptyOrNull(responseModel.getErrorInfo())) {
            text = responseModel.getErrorInfo();
        }
        loadingLayout.showErrorInfo(text);
    }

    /** Shows the request's error text in a single-button dialog under the given tag. */
    public static void showErrorDialog(FragmentManager fragmentManager, Fragment fragment, CtripBaseActivity activity,
                                       ResponseModel responseModel, boolean backable, String tag) {
        if (fragmentManager == null || activity == null) {
            return;
        }
        // A null response or an empty error text falls back to the generic network-failure text
        // below.
        String text = responseModel == null ? null : responseModel.getErrorInfo();
        if (StringUtil.emptyOrNull(text)) {
            text = "网络连接失败";
        }
        CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModelBuilder(CtripDialogType.SINGLE, tag)
                .setPostiveText("知道了").setDialogContext(text).setBackable(backable);
        CtripDialogExchangeModel model = builder.creat();
        CtripDialogManager.showDialogFragment(fragmentManager, model, fragment, activity);
    }

    /** Opens a hotel H5 page in the app's web container. */
    public static void goHotelH5Page(Context context, String url) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }
        // An activity opens the URL in the H5 container directly. Any other context goes through
        // URL dispatch. An empty or null URL does nothing.
        if (context instanceof Activity) {
            CtripH5Manager.openUrl((Activity) context, url, "");
        } else {
            IntentHandlerUtil.jumpByUrl(url);
        }
    }

    /** Opens a URL in the H5 container. */
    public static void goToH5Container(Activity activity, String url) {
        goHotelH5Page(activity, url);
    }

    /**
     * Server callback that only reaches its host while the host screen is still alive: an activity
     * not finishing, or a fragment still added to an activity.
     */
    public static abstract class SafeServerCallBack {

        /**
         * Held weakly so a pending request does not keep the host screen in memory. Once the host
         * is collected, replies are dropped.
         */
        private final WeakReference<Object> hostRef;

        /**
         * bussinessFail is not overridden here, so failures never reach the host through this
         * class.
         */
        private final CtripServerInterfaceNormal serverInterface = new CtripServerInterfaceNormal() {
            @Override
            public void bussinessSuccess(String serviceCode, ResponseModel responseModel, boolean isFromCache) {
                if (isHostAlive()) {
                    safeBussinessSuccess(serviceCode, responseModel, isFromCache);
                }
            }
        };

        public SafeServerCallBack(Activity activity) {
            hostRef = new WeakReference<Object>(activity);
        }

        public SafeServerCallBack(Fragment fragment) {
            hostRef = new WeakReference<Object>(fragment);
        }

        public abstract void safeBussinessSuccess(String serviceCode, ResponseModel responseModel, boolean isFromCache);

        public BaseServerInterface getBaseServerInterface() {
            return serverInterface;
        }

        private boolean isHostAlive() {
            Object host = hostRef.get();
            if (host instanceof Activity) {
                return !((Activity) host).isFinishing();
            }
            if (host instanceof Fragment) {
                Fragment fragment = (Fragment) host;
                // The fragment must be added, and its activity must exist and not be finishing. A
                // detached fragment drops the reply.
                return fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
            }
            // A collected host, or a host of any other type, drops the reply.
            return false;
        }
    }
}
