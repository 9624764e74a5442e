// Stand-in for the app's camera and photo picker (a device service, not rebuilt). It shows
// nothing: it returns the image files it was handed in handedImages (the camera the first one,
// the picker up to the limit), or cancels when there are none.
package ctrip.business.pic.picupload;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;

public class ImagePicker {

    public static class ImageInfo implements Serializable {
        public String imagePath;
    }

    /** Paths of the image files the user would take or pick. */
    public static final ArrayList<String> handedImages = new ArrayList<String>();

    public ImagePicker(Activity activity) {
    }

    public void openCamera(boolean crop, ImagePickerCallback callback) {
        pick(1, callback);
    }

    public void openImagePicker(int limit, ImagePickerCallback callback) {
        pick(limit, callback);
    }

    private void pick(int limit, ImagePickerCallback callback) {
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        for (String path : handedImages) {
            if (infos.size() >= limit) {
                break;
            }
            ImageInfo info = new ImageInfo();
            info.imagePath = path;
            infos.add(info);
        }
        if (infos.isEmpty()) {
            callback.onPickCancel();
        } else {
            callback.onPickSuccess(infos);
        }
    }

    /** Nothing was kept by this picker. */
    public void cleanUp() {
    }
}
