package ctrip.android.hotel.view.common.tools;

import java.util.Map;

import ctrip.android.hotel.common.SharedUtils;

/**
 * Trace logs of the hotel module.
 */
public class HotelLogUtil {

    /** Traces the upload-picture entry of the comment result page (the same trace as SharedUtils'). */
    public static void traceCommentResultUploadPicLog(String traceKey, Map<String, Object> params) {
        // Only delegates, so both entry points record the same trace.
        SharedUtils.traceCommentResultUploadPicLog(traceKey, params);
    }
}
