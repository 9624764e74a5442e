/*
 * Static helpers for tracing and page jumps. A page code stored through refreshPageCode is stamped
 * as "pagecode" into the upload-status and room-type traces. The comment-result trace sends the
 * caller's map unchanged, and the jump goes straight to HotelBusinessUtils.
 */
package ctrip.android.hotel.common;

import android.app.Activity;

import ctrip.android.hotel.view.common.tools.HotelBusinessUtils;
import ctrip.android.hotel.viewmodel.hotel.viewmodel.HotelBasicRoomViewModel;
import ctrip.business.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 酒店公共方法：埋点与页面跳转
 */
public class SharedUtils {

    /**
     * 当前页面编号，随本类的埋点一起记录
     */
    private static String pageCode = "";

    public static void refreshPageCode(String code) {
        // null is stored as an empty string, so the traces never put a null page code.
        pageCode = code == null ? "" : code;
    }

    /**
     * 上传图片结果埋点
     */
    public static void traceHotelUploadImageStatusLog(boolean isSuccess, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagecode", pageCode);
        // Success is sent as 1 and failure as 0.
        map.put("status", isSuccess ? 1 : 0);
        map.put("message", message);
        CtripActionLogUtil.logTrace("o_hotel_upload_image_status", map);
    }

    /**
     * 点评结果页上传图片埋点
     */
    public static void traceCommentResultUploadPicLog(String key, Map<String, Object> map) {
        CtripActionLogUtil.logTrace(key, map);
    }

    /**
     * 点评列表房型点击埋点
     */
    public static void traceHotelCommentRoomType(String key, int traceType, HotelBasicRoomViewModel room) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagecode", pageCode);
        map.put("type", traceType);
        // room and its roomBasicInfo must be non-null, or this throws NullPointerException.
        map.put("roomid", room.roomBasicInfo.roomID);
        map.put("roomname", room.roomBasicInfo.roomName);
        CtripActionLogUtil.logTrace(key, map);
    }

    /**
     * 我的点评 H5 页（HotelBusinessUtils 打开）
     */
    public static void jumpToMyhotelH5Page(Activity activity, int tab, boolean isDomestic) {
        HotelBusinessUtils.jumpToMyCommentH5Page(activity, tab, isDomestic);
    }
}
