/*
 * Asks whether a hotel can be reviewed, sending the hotel id, its data type and a comment total as
 * INT32 fields.
 */
package ctrip.android.hotel.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>点评资格查询请求</p>
 */
public class HotelOrderCommentRuleSearchRequest extends CtripBusinessBean implements Cloneable {
    /**
     * Spelled hotelID here, unlike the hotelId of the submit request; both are INT32 under tag 1.
     */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelID = 0;

    /** 1 = 国内酒店;2 = 海外酒店 */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelDataType = 0;

    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelCommentTotal = 0;
}
