package ctrip.android.hotel.view.common.tools.session;

import java.util.HashMap;

/**
 * Process-wide attribute store that hands objects from one screen to the next.
 */
public class Session {

    private static final Session sessionInstance = new Session();

    private final HashMap<String, Object> attributes = new HashMap<String, Object>();

    private Session() {
    }

    public static Session getSessionInstance() {
        return sessionInstance;
    }

    public synchronized void putAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public synchronized Object getAttribute(String key) {
        return attributes.get(key);
    }

    /** Removes the attribute and returns it, or null when none is stored. */
    public synchronized Object removeAttribute(String key) {
        return attributes.remove(key);
    }
}
