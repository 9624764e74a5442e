package ctrip.android.hotel.view.UI.detail.adapter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

/**
 * Image display options of the hotel detail views.
 */
public class ViewFactoryManager {

    /**
     * Options for detail images: cached in memory and on disk, decoded as RGB_565; the map (e.g.
     * the page code) goes to the downloader as its extra.
     */
    public static DisplayImageOptions getDisplayImageDetailOptions(HashMap<String, String> extra) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .extraForDownloader(extra)
                .build();
    }
}
