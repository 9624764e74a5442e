// Stand-in for the app framework's BaseServerInterface: a screen's listener of one request through the gateway.
package ctrip.android.basebusiness.sotp;

import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;

public interface BaseServerInterface {
    void bussinessStar(SenderResultModel senderResultModel);

    void bussinessSuccess(String token, ResponseModel responseModel, boolean isCache);

    void bussinessFail(String token, ResponseModel responseModel, boolean isCache);

    void bussinessCancel(String token, ResponseModel responseModel);
}
