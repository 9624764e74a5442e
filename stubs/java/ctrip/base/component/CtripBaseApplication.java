// Stand-in for the app framework's CtripBaseApplication: the application; at start it does the app's part for the
// module: the image loader (its disk cache in the app's own "/Ctrip/cache"), and the hotel and hotel-comment resource packages (0x36, 0x38) added to its assets.
package ctrip.base.component;

import android.app.Application;
import android.content.res.AssetManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CtripBaseApplication extends Application {
    private static CtripBaseApplication instance;

    public static CtripBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A process runs one application; under Robolectric each test brings a new one, with new folders.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, "/Ctrip/cache"))).build());
        String dir = System.getProperty("hotel.respkg.dir", "target/respkg");
        addAssetPath(new File(dir, "full36.ap_").getAbsolutePath());
        addAssetPath(new File(dir, "full38.ap_").getAbsolutePath());
    }

    private void addAssetPath(String path) {
        try {
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(getAssets(), path);
        } catch (Exception e) {
            throw new RuntimeException("cannot add resource package " + path, e);
        }
    }
}
