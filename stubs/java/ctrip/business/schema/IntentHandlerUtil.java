// Stand-in for the app's URL router: a URL is opened with an ACTION_VIEW intent.
package ctrip.business.schema;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ctrip.base.component.CtripBaseApplication;

public class IntentHandlerUtil {

    /** Starts an ACTION_VIEW intent for the URL; false when nothing can open it. */
    public static boolean isJumpByUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            CtripBaseApplication.getInstance().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("IntentHandlerUtil", "nothing opens " + url);
            return false;
        }
    }

    public static void jumpByUrl(String url) {
        isJumpByUrl(url);
    }
}
