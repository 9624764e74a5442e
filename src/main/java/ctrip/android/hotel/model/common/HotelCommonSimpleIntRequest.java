/*
 * Base request with no fields of its own; the constructor stores the given service code.
 */
package ctrip.android.hotel.model.common;

import ctrip.business.CtripBusinessBean;

/**
 * <p>通用简单请求：子类在构造时给出服务号</p>
 */
public class HotelCommonSimpleIntRequest extends CtripBusinessBean implements Cloneable {
    public HotelCommonSimpleIntRequest(String serviceCode) {
        super();
        // Assigned after super() returns, so it overrides any value the base constructor set.
        super.realServiceCode = serviceCode;
    }
}
