// Stand-in for the app framework's BusObject: a module's entry on the Bus, registered under its name's prefix
// (the invoke context, e.g. "hotel_comment"), answering the calls made to names under that prefix.
package ctrip.android.bus;

import android.content.Context;

public abstract class BusObject {
    private final String host;

    public BusObject(String invokeContext) {
        this.host = invokeContext;
    }

    public String getHost() {
        return host;
    }

    public abstract void doAsyncDataJob(Context context, String name, AsyncCallResultListener listener, Object... params);

    public abstract void doAsyncURLJob(Context context, String action, AsyncCallResultListener listener);

    public abstract Object doDataJob(Context context, String name, Object... params);

    public abstract Object doURLJob(Context context, String action);

    /** Called once when the module is registered on the Bus. */
    public abstract void onBundleCreate();

    public interface AsyncCallResultListener {
        void asyncCallResult(String resultCode, Object... results);
    }
}
