/*
 * Builds a bottom-aligned button sheet on a dimmed backdrop, asks for the chosen source's runtime
 * permissions, then opens an image picker and merges its paths into the list the page returns. The
 * working list imagePaths starts as a copy of the caller's list. The picker callback adds to it
 * and writes it back as the result after each successful pick. Request codes 100 and 101 also
 * serve as the permission request codes, so onRequestPermissionsResult can resume the same pick.
 * The page closes by itself only when the caller set KEY_DIRECTLY_FINISH.
 */
package ctrip.android.hotel.view.UI.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.hotel.view.common.tools.HotelPermissionUtils;
import ctrip.android.hotel.view.common.tools.session.Session;
import ctrip.android.hotel.view.common.widget.ImageListEditor;
import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.pic.picupload.ImagePickerCallback;

/**
 * Lets the user add photos by camera or from the album, through the image picker the calling page
 * left in the Session ("image_picker"), once their permissions are granted (asked first, request
 * 100 for the camera, 101 for the album). The result (RESULT_OK) holds "image_list": the paths the
 * caller passed in "image_list" followed by the new ones, at most
 * {@link ImageListEditor#getMaxTotalCount()} in all.
 */
public class HotelImageSourceActivity extends CtripBaseActivity implements View.OnClickListener {

    /**
     * Extra key for both the paths passed in and the merged list sent back.
     */
    public static final String KEY_IMAGE_LIST = "image_list";
    /**
     * When true, a successful pick closes the page at once; otherwise the result is set and the
     * sheet stays open.
     */
    public static final String KEY_DIRECTLY_FINISH = "is_directly_finish_activity";

    /**
     * The caller's paths plus the picked ones; the callback stops adding at
     * ImageListEditor.getMaxTotalCount().
     */
    private ArrayList<String> imagePaths;
    private boolean directlyFinish;
    private View cameraButton;
    private View albumButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> passed = intent.getStringArrayListExtra(KEY_IMAGE_LIST);
        // A new list lets the callback append without touching the extra's list; a missing extra
        // starts the list empty.
        imagePaths = passed == null ? new ArrayList<String>() : new ArrayList<String>(passed);
        directlyFinish = intent.getBooleanExtra(KEY_DIRECTLY_FINISH, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(Color.parseColor("#80000000"));
        // Taps on the dim area outside the buttons reach onClick's last branch and close the page.
        root.setOnClickListener(this);
        cameraButton = addButton(root, "拍照");
        albumButton = addButton(root, "从相册选择");
        // The cancel button is not stored, so it matches neither field in onClick and falls
        // through to finish().
        addButton(root, "取消");
        setContentView(root);
    }

    /**
     * Adds a full-width button at the end of the column and routes its clicks to this activity's
     * onClick.
     */
    private Button addButton(LinearLayout root, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setOnClickListener(this);
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == cameraButton) {
            pickAfterPermission(100, HotelPermissionUtils.sCameraPermissionLIst);
        } else if (v == albumButton) {
            // The album opens only while room remains: with a maximum of 9 and 9 paths the room is
            // 0 and the tap does nothing.
            if (ImageListEditor.getMaxTotalCount() - imagePaths.size() > 0) {
                pickAfterPermission(101, HotelPermissionUtils.sPicturePermissionList);
            }
        } else {
            // Cancel or a tap outside: closes with the result set so far (none: cancelled).
            finish();
        }
    }

    /**
     * Picks straight away when every permission is already held. Otherwise it asks, and
     * onRequestPermissionsResult continues with the same request code.
     */
    private void pickAfterPermission(int requestCode, List<String> permissions) {
        if (HotelPermissionUtils.isAllPermissionGrantedByList(this, permissions)) {
            pick(requestCode);
        } else {
            requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result or any denied permission leaves the sheet as it is, with no pick.
        if (grantResults != null && grantResults.length > 0 && HotelPermissionUtils.isAllPermissionGranted(grantResults)) {
            pick(requestCode);
        }
    }

    /**
     * Code 100 opens the camera; any other code opens the album, limited to the remaining room
     * (max 9 with 3 paths allows up to 6).
     */
    private void pick(int requestCode) {
        if (requestCode == 100) {
            getImagePicker().openCamera(false, pickerCallback);
        } else {
            getImagePicker().openImagePicker(ImageListEditor.getMaxTotalCount() - imagePaths.size(), pickerCallback);
        }
    }

    private ImagePicker getImagePicker() {
        Object picker = Session.getSessionInstance().getAttribute("image_picker");
        // Falls back to a new picker bound to this activity when the session holds nothing, or
        // holds something that is not an ImagePicker.
        return picker instanceof ImagePicker ? (ImagePicker) picker : new ImagePicker(this);
    }

    private final ImagePickerCallback pickerCallback = new ImagePickerCallback() {
        @Override
        public void onPickSuccess(final ArrayList<ImagePicker.ImageInfo> imageInfos) {
            // The merge and setResult run on the UI thread, so imagePaths is only changed there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips null paths and paths already listed, and stops adding at the maximum,
                    // so the result never holds more than getMaxTotalCount() paths.
                    for (ImagePicker.ImageInfo info : imageInfos) {
                        if (info.imagePath != null && !imagePaths.contains(info.imagePath)
                                && imagePaths.size() < ImageListEditor.getMaxTotalCount()) {
                            imagePaths.add(info.imagePath);
                        }
                    }
                    Intent data = new Intent();
                    data.putExtra(KEY_IMAGE_LIST, imagePaths);
                    // The result is replaced on each success, so a later cancel or back press
                    // still returns every path collected so far.
                    setResult(Activity.RESULT_OK, data);
                    if (directlyFinish) {
                        finish();
                    }
                }
            });
        }

        // Cancelling the picker leaves the sheet open and the result unchanged.
        @Override
        public void onPickCancel() {
        }
    };
}
