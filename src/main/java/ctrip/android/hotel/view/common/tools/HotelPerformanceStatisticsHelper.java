/*
 * Keeps one helper per trace key in a static map. The first addEvent of a key sets its start time,
 * and each event is logged with its name and the milliseconds since that start. Calls are
 * synchronized, per key for events and globally for lookup.
 */
package ctrip.android.hotel.view.common.tools;

import android.os.SystemClock;

import java.util.HashMap;

import ctrip.business.ubt.CtripActionLogUtil;

/**
 * Measures a flow named by a trace key: the first event starts the clock, and each event is traced
 * with the milliseconds since then.
 */
public class HotelPerformanceStatisticsHelper {

    /**
     * Entries are never removed, so a key keeps its start time for the life of the process.
     */
    private static final HashMap<String, HotelPerformanceStatisticsHelper> helpers = new HashMap<String, HotelPerformanceStatisticsHelper>();

    private final String traceKey;
    /**
     * -1 means no event has been logged yet.
     */
    private long startTime = -1;

    private HotelPerformanceStatisticsHelper(String traceKey) {
        this.traceKey = traceKey;
    }

    public static synchronized HotelPerformanceStatisticsHelper getInstance(String traceKey) {
        HotelPerformanceStatisticsHelper helper = helpers.get(traceKey);
        if (helper == null) {
            helper = new HotelPerformanceStatisticsHelper(traceKey);
            helpers.put(traceKey, helper);
        }
        return helper;
    }

    public synchronized void addEvent(String event) {
        // elapsedRealtime does not follow wall-clock changes, so the durations are not skewed by
        // them.
        long now = SystemClock.elapsedRealtime();
        if (startTime < 0) {
            startTime = now;
        }
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("event", event);
        // With events at 1000 and 1350 ms, the first logs 0 and the second logs 350.
        info.put("time", now - startTime);
        CtripActionLogUtil.logTrace(traceKey, info);
    }
}
