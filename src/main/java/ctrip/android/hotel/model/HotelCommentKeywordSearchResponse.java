/*
 * Response bean whose only field is the repeated list of suggested keywords on tag 1; the list
 * starts empty rather than null.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * <p>点评关键词联想返回</p>
 */
public class HotelCommentKeywordSearchResponse extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<HotelCommentKeywordInformationModel> keywordList = new ArrayList<>();
}
