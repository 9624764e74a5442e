package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;

/**
 * <p>返回头</p>
 */
public class ResponseHead extends CtripBusinessBean implements Cloneable {
}
