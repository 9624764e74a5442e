package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;

/**
 * <p>请求头</p>
 */
public class RequestHead extends CtripBusinessBean implements Cloneable {
}
