/*
 * Checks whether the app holds every permission in a list, or whether every entry of a permission
 * request result was granted.
 */
package ctrip.android.hotel.view.common.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission checks of the hotel module.
 */
public class HotelPermissionUtils {

    /** Permissions the camera needs. */
    public static final List<String> sCameraPermissionLIst = Arrays.asList(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /** Permissions the photo album needs. */
    public static final List<String> sPicturePermissionList = Arrays.asList(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * A null activity or list gives false, and an empty list gives true.
     */
    public static boolean isAllPermissionGrantedByList(Activity activity, List<String> permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            // Uses this process's own pid and uid, so it reports what the app itself holds.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null gives false and an empty array gives true, which is why onRequestPermissionsResult
     * checks the length first.
     */
    public static boolean isAllPermissionGranted(int[] grantResults) {
        if (grantResults == null) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
