// Stand-in for the app framework's PermissionsDispatcher, on Android's own permission requests.
package ctrip.android.basebusiness.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class PermissionsDispatcher {

    /** Asks for the permissions through the fragment's activity; the answer comes to the activity. */
    public static void requestPermissionsByFragment(Fragment fragment, int requestCode, String[] permissions) {
        if (fragment.getActivity() != null && Build.VERSION.SDK_INT >= 23) {
            fragment.getActivity().requestPermissions(permissions, requestCode);
        }
    }

    /** Granted when every permission was granted, otherwise denied with the refused ones. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        if (grantResults == null || grantResults.length == 0) {
            listener.onPermissionsError(requestCode, grantResults, "no permission result", permissions);
            return;
        }
        ArrayList<String> denied = new ArrayList<String>();
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionsGranted(requestCode, grantResults, permissions);
        } else {
            listener.onPermissionsDenied(requestCode, grantResults, denied.toArray(new String[denied.size()]));
        }
    }
}
