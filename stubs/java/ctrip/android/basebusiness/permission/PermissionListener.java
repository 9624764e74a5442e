// Stand-in for the app framework's PermissionListener: the outcome of a runtime permission request.
package ctrip.android.basebusiness.permission;

public interface PermissionListener {

    void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions);

    void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions);

    void onShowRequestPermissionRationale(int requestCode, boolean permissionAlways, String... permissions);

    void onPermissionsError(int requestCode, int[] grantResults, String errorMessage, String... extraParams);
}
