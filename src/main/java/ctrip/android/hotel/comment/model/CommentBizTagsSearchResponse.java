/*
 * Carries the reply to the comment tag search: a response head, an integer result with its
 * message, a reminder text and a list of tag entries. It uses the same field annotation scheme as
 * the request. The constructor sets the same service code, pairing the two classes.
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.ResponseHead;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

import java.util.ArrayList;

public class CommentBizTagsSearchResponse extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 255, label = Label.OPTIONAL, type = Datatype.MESSAGE)
    public ResponseHead head = new ResponseHead();

    /**
     * Stays 0 unless the reply sets it, since the field is optional.
     */
    @ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
    public int result = 0;

    @ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.STRING)
    public String resultMessage = "";

    @ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
    public String remindText = "";

    @ProtoBufferField(tag = 4, label = Label.REPEATED, type = Datatype.MESSAGE)
    public ArrayList<HotelBasicItemSettingModel> commentTags = new ArrayList<HotelBasicItemSettingModel>();

    public CommentBizTagsSearchResponse() {
        super.realServiceCode = "15005521";
    }
}
