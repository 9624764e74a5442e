/*
 * One order still awaiting review: the hotel and order ids, the hotel name, a time description, a
 * tip text and an INT32 comment count.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>待点评订单</p>
 */
public class HotelWaitCommentInfoModel extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelId = 0;

    /**
     * INT64 as in the submit request, and hotelId is INT32 on both sides too, so both ids copy
     * into a submit request with no cast.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String hotelName = "";

    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String timeDesc = "";

    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String comentTip = "";

    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int commentCount = 0;
}
