/*
 * A lazily created singleton, built under the class lock, that keeps a weak reference to the
 * activity last passed to setCurrentContext.
 */
package ctrip.android.hotel.bus;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 酒店 H5 业务：记下打开 H5 页的当前页面
 */
public class H5HotelBusinessJob {
    private static H5HotelBusinessJob instance;

    /**
     * Weak, so the stored activity can still be garbage-collected once it is gone.
     */
    private WeakReference<Activity> currentContext;

    private H5HotelBusinessJob() {
    }

    public static synchronized H5HotelBusinessJob getInstance() {
        if (instance == null) {
            instance = new H5HotelBusinessJob();
        }
        return instance;
    }

    public void setCurrentContext(Activity activity) {
        currentContext = new WeakReference<>(activity);
    }
}
