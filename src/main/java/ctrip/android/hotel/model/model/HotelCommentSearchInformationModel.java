/*
 * Criteria for finding reviews, where the search type chooses which of the three string fields
 * applies.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>点评查询条件</p>
 */
public class HotelCommentSearchInformationModel extends CtripBusinessBean implements Cloneable {
    /** 2 = 按订单;3 = 按点评id;其他 = 按关键词 */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int searchType = 0;

    /**
     * commentIdList and orderIdList are single strings, not repeated fields, so any list of ids
     * travels as one string.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String commentIdList = "";

    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String orderIdList = "";

    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String keyWord = "";
}
