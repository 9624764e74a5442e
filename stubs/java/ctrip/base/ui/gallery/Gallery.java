// Stand-in for the app framework's large-image gallery. It shows nothing: it remembers the images
// and the position it was asked to show (lastImages, lastIndex) and logs them.
package ctrip.base.ui.gallery;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

public class Gallery {

    public static ArrayList<ImageItem> lastImages;
    public static int lastIndex = -1;

    public static void showLargeImages(Activity activity, ArrayList<ImageItem> images, int index) {
        lastImages = images;
        lastIndex = index;
        Log.d("Gallery", "showLargeImages " + (images == null ? 0 : images.size()) + " images at " + index);
    }
}
