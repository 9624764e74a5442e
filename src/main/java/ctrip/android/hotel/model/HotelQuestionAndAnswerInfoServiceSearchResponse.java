/*
 * Wraps the hotel's question-and-answer block as one nested message under tag 1. It is pre-built
 * empty, so callers can read its count and list without a null check.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.DetailTagExtendServiceBasicInfoAQ;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>酒店问答信息查询返回</p>
 */
public class HotelQuestionAndAnswerInfoServiceSearchResponse extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public DetailTagExtendServiceBasicInfoAQ tabBasicInfo = new DetailTagExtendServiceBasicInfoAQ();
}
