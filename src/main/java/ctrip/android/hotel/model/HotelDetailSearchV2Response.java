/*
 * Returns one nested feature-hotel attribute model under tag 1. It is created empty by default, so
 * reading its flag or type never dereferences null.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.FeatureHotelAttributeModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>酒店详情查询返回</p>
 */
public class HotelDetailSearchV2Response extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public FeatureHotelAttributeModel featureHotelInfoModel = new FeatureHotelAttributeModel();
}
