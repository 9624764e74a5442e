/*
 * Generic result reply with a string service code under tag 1 and an INT32 result code under tag
 * 2. The result defaults to 0, which is not the success code.
 */
package ctrip.android.hotel.model.common;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>通用结果返回</p>
 */
public class HotelCommonSimpleResultResponse extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String realServiceCodeV2 = "";

    /** 200 = 成功 */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;
}
