package ctrip.android.hotel.model;

import ctrip.business.CtripBusinessBean;

/**
 * <p>当前用户待点评订单查询请求</p>
 */
public class HotelWaitCommentOrderQueryRequest extends CtripBusinessBean implements Cloneable {
}
