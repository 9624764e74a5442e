// Stand-in for the app's H5/RN page container (not rebuilt): a page URL is opened with an
// ACTION_VIEW intent; there are no hosted H5 pages to notify.
package ctrip.android.view.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class CtripH5Manager {

    public static void openUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (title != null && title.length() > 0) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("CtripH5Manager", "nothing opens " + url);
        }
    }

    /** Tells the H5 pages that the native page changed something; none are hosted here. */
    public static void notifyHTML5(Activity activity) {
        Log.d("CtripH5Manager", "notifyHTML5");
    }
}
