/*
 * Lists the current user's orders still awaiting review: a total count plus a repeated list of
 * per-order entries.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.HotelWaitCommentInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * <p>当前用户待点评订单查询返回</p>
 */
public class HotelWaitCommentOrderQueryResponse extends CtripBusinessBean implements Cloneable {
    /**
     * Sent as its own field and not computed from waitCommentList.size(), so the two can differ.
     */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int totalCount = 0;

    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<HotelWaitCommentInfoModel> waitCommentList = new ArrayList<>();
}
