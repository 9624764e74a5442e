// Stand-in for the app framework's CtripBaseApplication: the application; at start it does the app's part for the
// module: the image loader, and the hotel and hotel-comment resource packages (0x36, 0x38) added to its assets.
package ctrip.base.component;

import android.app.Application;
import android.content.res.AssetManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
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
