// Stand-in for the app framework's CtripLoadingCallBackListener: what a CtripLoadingLayout hands
// on after it has shown the outcome of a request.
package ctrip.base.ui.loadinglayout;

import ctrip.android.basebusiness.sotp.models.ResponseModel;

public interface CtripLoadingCallBackListener {

    void businessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache);

    void businessFail(String businessID, ResponseModel responseModel, boolean isFromCache);

    void businessCancel(String businessID, ResponseModel responseModel);
}
