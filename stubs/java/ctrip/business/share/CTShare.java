// Stand-in for the app's share service (not rebuilt). It shows no share panel: doCustomShare
// records the share (lastShare) with its data source, from which the CTShareModel of each share
// type can be had, and its result listener, and logs the model of each share type.
package ctrip.business.share;

import android.content.Context;
import android.util.Log;

public class CTShare {

    public enum CTShareType {
        CTShareTypeWeixinFriend(1),
        CTShareTypeWeixinCircle(2),
        CTShareTypeQQ(4),
        CTShareTypeQQZone(8),
        CTShareTypeSinaWeibo(16),
        CTShareTypeSMS(32),
        CTShareTypeEmail(64),
        CTShareTypeCopy(128),
        CTShareTypeOSMore(256),
        CTShareTypeIM(512);

        private final int value;

        CTShareType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CTShareResult {
    }

    public interface CTShareDataSourceListener {
        CTShareModel getShareModel(CTShareType shareType);
    }

    public interface CTShareResultListener {
        void onShareResultBlock(CTShareResult result, CTShareType shareType, String message);
    }

    /** The last share asked for. */
    public static CTShare lastShare;

    public final String businessCode;
    public CTShareDataSourceListener dataSourceListener;

    public CTShare(Context context, String businessCode) {
        this.businessCode = businessCode;
    }

    public void doCustomShare(CTShareDataSourceListener dataSourceListener, CTShareResultListener resultListener) {
        this.dataSourceListener = dataSourceListener;
        lastShare = this;
        Log.d("CTShare", "doCustomShare " + businessCode);
        for (CTShareType type : CTShareType.values()) {
            CTShareModel model = dataSourceListener.getShareModel(type);
            if (model != null) {
                Log.d("CTShare", type + ": " + model.title + " | " + model.description + " | " + model.webURL + " | " + model.imageURL);
            }
        }
    }
}
