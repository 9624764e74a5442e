// Stand-in for the app framework's ResponseModel: what the gateway tells the server interfaces about a reply.
package ctrip.android.basebusiness.sotp.models;

public class ResponseModel {
    private String errorInfo = "";

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
