/*
 * Records a comment-list trace event whose extra data is the hotel id taken from the given cache
 * bean.
 */
package ctrip.android.hotel.comment;

import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.business.ubt.CtripActionLogUtil;

import java.util.HashMap;

public class CommentCacheInitializer {
    public static void traceCommentList(HotelCommentListCacheBean requestBean) {
        HashMap extValues = new HashMap<>();
        extValues.put("hotelId", requestBean.hotelId);
        CtripActionLogUtil.logTrace("o_hotel_commentList_trace", extValues);
    }
}
