/*
 * Marks with a bool whether a hotel is a feature hotel, and with an INT32 type which kind.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>特色酒店属性</p>
 */
public class FeatureHotelAttributeModel extends CtripBusinessBean implements Cloneable {
    /**
     * Defaults to false and the type to 0, so an unset model reads as not a feature hotel.
     */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean isFeatureHotel = false;

    /** 1 = 不可点评的特色酒店 */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int featureHotelType = 0;
}
