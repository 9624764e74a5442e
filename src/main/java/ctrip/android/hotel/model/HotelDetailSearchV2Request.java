/*
 * Asks for one hotel's details by its INT32 id, with nested check-in and check-out filters. The
 * filter model is created eagerly, so callers set its dates directly; if left untouched, both
 * dates stay empty strings.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.HotelBasicFilterParamsModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>酒店详情查询请求</p>
 */
public class HotelDetailSearchV2Request extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelID = 0;

    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public HotelBasicFilterParamsModel htlBasicFilterParamsModel = new HotelBasicFilterParamsModel();
}
