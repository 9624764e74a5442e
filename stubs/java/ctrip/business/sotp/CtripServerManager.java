// Stand-in for the app framework's service gateway (CtripServerManager): takes the task a sender queued under a
// token, hands each request bean to the in-process comment service replacement and calls the screen back on the
// main thread (bussinessStar, then bussinessSuccess or bussinessFail, or bussinessCancel); opens the jump screen
// with its view data.
package ctrip.business.sotp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripDialogCallBackContainer;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.server.HotelCommentServer;

public class CtripServerManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Tokens sent and not yet answered; a cancelled token leaves this set and its reply is dropped. */
    private static final HashSet<String> IN_FLIGHT = new HashSet<String>();

    public static void getTargetNow(final CtripBussinessExchangeModel model, final Fragment fragment, final Activity activity) {
        if (model.jumpFirst && model.jumpClass != null) {
            jump(model.jumpClass, model.viewData, model, fragment, activity);
        }
        final SenderResultModel senderResult = model.senderResultModel;
        final SenderTask task = senderResult == null ? null : SenderTask.take(senderResult.getToken());
        if (task == null) {
            return;
        }
        final String token = task.getToken();
        final ArrayList<BaseServerInterface> interfaces = new ArrayList<BaseServerInterface>(model.serverInterfaces);
        if (fragment instanceof CtripServiceFragment) {
            ArrayList<BaseServerInterface> fragmentInterfaces = ((CtripServiceFragment) fragment).getServerInterfaces(token);
            if (fragmentInterfaces != null) {
                interfaces.addAll(fragmentInterfaces);
            }
        }
        synchronized (IN_FLIGHT) {
            IN_FLIGHT.add(token);
        }
        for (BaseServerInterface serverInterface : interfaces) {
            serverInterface.bussinessStar(senderResult);
        }
        final FragmentManager fragmentManager = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
        final boolean showingProcess = fragmentManager != null && (model.bShowProcess || model.bShowCover);
        if (showingProcess) {
            showProcess(fragmentManager, token, model, interfaces, activity);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                answer(task, model, interfaces, showingProcess, fragmentManager, fragment, activity);
            }
        });
    }

    /** Opens the jump class for a request code with the view data; no request is sent. */
    public static void goNext(Class<?> jumpClass, CacheBean viewData, CtripBussinessExchangeModel model, Fragment fragment, Activity activity) {
        jump(jumpClass, viewData, model, fragment, activity);
    }

    /** Drops the token: a task still queued is never sent, and a reply on its way gets no callbacks. */
    public static void cancel(String token) {
        drop(token);
    }

    /**
     * Cancels the requests sent under tag except keepToken, which becomes the tag's session; a null
     * keepToken cancels them all.
     */
    public static void cancelOtherSession(HashMap<String, ArrayList<String>> sessions, String tag, String keepToken) {
        ArrayList<String> tokens = sessions.get(tag);
        if (tokens == null) {
            tokens = new ArrayList<String>();
            sessions.put(tag, tokens);
        }
        for (String token : tokens) {
            if (!token.equals(keepToken)) {
                cancel(token);
            }
        }
        tokens.clear();
        if (keepToken != null) {
            tokens.add(keepToken);
        }
    }

    /** Whether the token was still waiting for its reply. */
    private static boolean drop(String token) {
        SenderTask.take(token);
        synchronized (IN_FLIGHT) {
            return IN_FLIGHT.remove(token);
        }
    }

    private static void answer(SenderTask task, CtripBussinessExchangeModel model, ArrayList<BaseServerInterface> interfaces,
                               boolean showingProcess, FragmentManager fragmentManager, Fragment fragment, Activity activity) {
        String token = task.getToken();
        // A destroyed screen's fragment manager takes no more transactions.
        if (showingProcess && !activity.isDestroyed()) {
            CtripFragmentExchangeController.removeFragment(fragmentManager, token);
        }
        synchronized (IN_FLIGHT) {
            if (!IN_FLIGHT.remove(token)) {
                return;
            }
        }
        BusinessRequestEntity[] requests = task.getRequestEntityArr();
        BusinessResponseEntity[] responses = task.getResponseEntityArr();
        ResponseModel responseModel = new ResponseModel();
        int failedIndex = -1;
        for (int i = 0; i < requests.length && failedIndex < 0; i++) {
            try {
                responses[i].setResponseBean(HotelCommentServer.getInstance().answer(requests[i].getRequestBean()));
            } catch (HotelCommentServer.Failure failure) {
                responseModel.setErrorInfo(failure.getMessage());
                failedIndex = i;
            } catch (Exception e) {
                responseModel.setErrorInfo(e.toString());
                failedIndex = i;
            }
        }
        if (failedIndex < 0) {
            for (int i = 0; i < requests.length; i++) {
                task.getCallBack().senderSuccess(task, i);
            }
            for (BaseServerInterface serverInterface : interfaces) {
                serverInterface.bussinessSuccess(token, responseModel, false);
            }
        } else {
            task.getCallBack().senderFail(task, failedIndex);
            if (model.bIsShowErrorInfo && fragmentManager != null && !activity.isDestroyed()) {
                CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder =
                        new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.SINGLE, token);
                builder.setDialogContext(responseModel.getErrorInfo()).setBackable(true).setSpaceable(true);
                CtripDialogManager.showDialogFragment(fragmentManager, builder.creat(), fragment, (FragmentActivity) activity);
            }
            for (BaseServerInterface serverInterface : interfaces) {
                serverInterface.bussinessFail(token, responseModel, false);
            }
        }
    }

    /** The progress dialog is tagged with the token; cancelling it cancels the request. */
    private static void showProcess(FragmentManager fragmentManager, final String token, CtripBussinessExchangeModel model,
                                    final ArrayList<BaseServerInterface> interfaces, Activity activity) {
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder =
                new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, token);
        builder.setDialogContext(model.processText).setBackable(model.bIsCancleable).setSpaceable(false);
        CtripDialogCallBackContainer container = new CtripDialogCallBackContainer();
        container.onCancelCallBack = new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                if (!drop(token)) {
                    return;
                }
                for (BaseServerInterface serverInterface : interfaces) {
                    serverInterface.bussinessCancel(token, new ResponseModel());
                }
            }
        };
        CtripDialogManager.showDialogFragment(fragmentManager, builder.creat(), container, null, (FragmentActivity) activity);
    }

    private static void jump(Class<?> jumpClass, Object viewData, CtripBussinessExchangeModel model, Fragment fragment, Activity activity) {
        Intent intent = new Intent(activity, jumpClass);
        if (model.extraData != null) {
            intent.putExtras(model.extraData);
        }
        CtripBaseActivity.putViewData(intent, viewData);
        if (model.requestCode >= 0) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, model.requestCode);
            } else {
                activity.startActivityForResult(intent, model.requestCode);
            }
        } else {
            activity.startActivity(intent);
        }
    }
}
