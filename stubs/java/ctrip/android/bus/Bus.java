// Stand-in for the app framework's Bus: modules call each other by name ("module/job"); the call goes to the
// BusObject registered under the name's prefix, and a name no module registered answers null.
package ctrip.android.bus;

import android.content.Context;

import java.util.HashMap;

public class Bus {
    private static final HashMap<String, BusObject> OBJECTS = new HashMap<String, BusObject>();

    public static void register(BusObject busObject) {
        synchronized (OBJECTS) {
            OBJECTS.put(busObject.getHost(), busObject);
        }
        busObject.onBundleCreate();
    }

    public static Object callData(Context context, String name, Object... params) {
        BusObject busObject = find(name);
        return busObject == null ? null : busObject.doDataJob(context, name, params);
    }

    public static void asyncCallData(Context context, String name, BusObject.AsyncCallResultListener listener, Object... params) {
        BusObject busObject = find(name);
        if (busObject != null) {
            busObject.doAsyncDataJob(context, name, listener, params);
        }
    }

    private static BusObject find(String name) {
        int slash = name.indexOf('/');
        String host = slash < 0 ? name : name.substring(0, slash);
        synchronized (OBJECTS) {
            return OBJECTS.get(host);
        }
    }
}
