/*
 * Requests question-and-answer data for one hotel with three INT32 fields: the hotel id, the hotel
 * type and the source page, each 0 by default.
 */
package ctrip.android.hotel.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>酒店问答信息查询请求</p>
 */
public class HotelQuestionAndAnswerInfoServiceSearchRequest extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelID = 0;

    /**
     * An INT32 here, whereas the submit response carries its hotelType as a string.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelType = 0;

    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int sourcePage = 0;
}
