// Stand-in for the app framework's SenderResultModel: the token of a request a sender has queued.
package ctrip.android.basebusiness.sotp.models;

public class SenderResultModel {
    private String token;
    private boolean unSync;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnSync(boolean unSync) {
        this.unSync = unSync;
    }
}
