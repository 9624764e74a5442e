/*
 * Delivers server replies to subclass hooks only while the bound activity is still alive. A
 * collected or finishing activity makes the reply vanish silently. Subclasses override
 * bussinessSuccessSafely and bussinessFailSafely, which do nothing by default.
 */
package ctrip.android.hotel.view.UI.list;

import android.content.Context;

import java.lang.ref.WeakReference;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.business.sotp.CtripServerInterfaceNormal;

/**
 * Server interface bound to an activity: replies reach bussinessSuccessSafely /
 * bussinessFailSafely only while the activity is not finishing.
 */
public class BaseServerInterfaceAdapter extends CtripServerInterfaceNormal {

    /**
     * Weak, so a pending request does not keep a closed activity in memory.
     */
    private final WeakReference<CtripBaseActivity> activityRef;

    public BaseServerInterfaceAdapter(CtripBaseActivity activity) {
        activityRef = new WeakReference<CtripBaseActivity>(activity);
    }

    public Context getContext() {
        // Null once the activity has been collected.
        return activityRef.get();
    }

    private boolean isAlive() {
        CtripBaseActivity activity = activityRef.get();
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void bussinessSuccess(String serviceCode, ResponseModel responseModel, boolean isCacheFailData) {
        if (isAlive()) {
            bussinessSuccessSafely(serviceCode, responseModel, isCacheFailData);
        }
    }

    @Override
    public void bussinessFail(String serviceCode, ResponseModel responseModel, boolean isCacheFailData) {
        if (isAlive()) {
            bussinessFailSafely(serviceCode, responseModel, isCacheFailData);
        }
    }

    public void bussinessSuccessSafely(String serviceCode, ResponseModel responseModel, boolean isCacheFailData) {
    }

    public void bussinessFailSafely(String serviceCode, ResponseModel responseModel, boolean isCacheFailData) {
    }
}
