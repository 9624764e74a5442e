// Stand-in for the app framework's SenderTask: the request beans a sender queued under a token, their answers and
// the sender's callback; the gateway (CtripServerManager.getTargetNow) takes it by token and sends it. A task no
// screen takes up (sent and forgotten) still goes out, with only the sender's callback.
package ctrip.android.basebusiness.sotp;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;

public class SenderTask {
    private static final HashMap<String, SenderTask> PENDING = new HashMap<String, SenderTask>();

    private final String token;
    private final BusinessRequestEntity[] requestEntityArr;
    private final BusinessResponseEntity[] responseEntityArr;
    private final SenderCallBack callBack;

    public SenderTask(String token, BusinessRequestEntity[] requests, SenderCallBack callBack) {
        this.token = token;
        this.requestEntityArr = requests;
        this.callBack = callBack;
        this.responseEntityArr = new BusinessResponseEntity[requests.length];
        for (int i = 0; i < requests.length; i++) {
            responseEntityArr[i] = new BusinessResponseEntity();
        }
    }

    /** Registers a pending task under its token. */
    public static void put(SenderTask task) {
        synchronized (PENDING) {
            PENDING.put(task.getToken(), task);
        }
        final SenderResultModel result = new SenderResultModel();
        result.setToken(task.getToken());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean pending;
                synchronized (PENDING) {
                    pending = PENDING.containsKey(result.getToken());
                }
                if (pending) {
                    CtripServerManager.getTargetNow(new CtripBussinessExchangeModel.BussinessSendModelBuilder(result).create(), null, null);
                }
            }
        });
    }

    /** Removes and returns the pending task of the token, or null if there is none. */
    public static SenderTask take(String token) {
        synchronized (PENDING) {
            return PENDING.remove(token);
        }
    }

    public String getToken() {
        return token;
    }

    public BusinessRequestEntity[] getRequestEntityArr() {
        return requestEntityArr;
    }

    public BusinessResponseEntity[] getResponseEntityArr() {
        return responseEntityArr;
    }

    public SenderCallBack getCallBack() {
        return callBack;
    }
}
