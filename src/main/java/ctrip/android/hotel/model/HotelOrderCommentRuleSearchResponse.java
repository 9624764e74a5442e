/*
 * Answers the review-eligibility query with a status code, the order the review would attach to,
 * and a message for display.
 */
package ctrip.android.hotel.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>点评资格查询返回</p>
 */
public class HotelOrderCommentRuleSearchResponse extends CtripBusinessBean implements Cloneable {
    /** 1、2 = 可以点评 */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int userCommentStatus = 0;

    /**
     * An INT64 held as a long, the same width as orderId in the submit request.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderID = 0;

    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String displayMessage = "";
}
