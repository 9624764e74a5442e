// Stand-in for the app framework's ImagePickerCallback: the images picked, or a cancel.
package ctrip.business.pic.picupload;

import java.util.ArrayList;

public interface ImagePickerCallback {

    void onPickSuccess(ArrayList<ImagePicker.ImageInfo> imageInfos);

    void onPickCancel();
}
