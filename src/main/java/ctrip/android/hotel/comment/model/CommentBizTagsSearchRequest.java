/*
 * Holds the request for a comment tag search as public fields. Each field is annotated with a
 * protobuf tag number, label and type. Every field starts non-null: empty strings, fresh nested
 * messages and an empty list. The constructor sets the inherited service code to the same value
 * the matching response class uses.
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.comment.model.model.HotelCommentGroupSearchInformationModel;
import ctrip.android.hotel.model.model.RequestHead;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

import java.util.ArrayList;

public class CommentBizTagsSearchRequest extends CtripBusinessBean implements Cloneable {
    /**
     * The head uses tag 255, and the body fields use 1 to 5, so a new field needs a number outside
     * both.
     */
    @ProtoBufferField(tag = 255, label = Label.OPTIONAL, type = Datatype.MESSAGE)
    public RequestHead head = new RequestHead();

    @ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.STRING)
    public String commentId = "";

    @ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.STRING)
    public String orderId = "";
    @ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
    public String hotelId = "";
    @ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.MESSAGE)
    public HotelCommentGroupSearchInformationModel searchInfo = new HotelCommentGroupSearchInformationModel();

    /**
     * A repeated field: each list element is one tag entry, and an empty list carries none.
     */
    @ProtoBufferField(tag = 5, label = Label.REPEATED, type = Datatype.MESSAGE)
    public ArrayList<HotelBasicItemSettingModel> commentTags = new ArrayList<HotelBasicItemSettingModel>();

    public CommentBizTagsSearchRequest() {
        super.realServiceCode = "15005521";
    }
}
