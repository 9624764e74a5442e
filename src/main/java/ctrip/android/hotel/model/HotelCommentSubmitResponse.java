/*
 * Carries the server's answer to a review submission: the city, hotel and comment ids, a score, a
 * result message, sharing texts and links, and a nested draft record. The six string fields under
 * tags 7 to 12 have the same names as the fields of the share-info model, so filling one from the
 * other is a field-by-field copy. The nested draft starts as an empty model instance rather than
 * null.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.HotelDraftCommentInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>点评提交返回</p>
 */
public class HotelCommentSubmitResponse extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cityID = 0;

    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelDataType = 0;

    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int commentId = 0;

    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelId = 0;

    /**
     * An INT32 here, while hotelScore below is sent as a string.
     */
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int commentScore = 0;

    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String hotelScore = "";

    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String hotelName = "";

    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String hotelType = "";

    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String shareDes = "";

    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String shareUrl = "";

    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String hotelImageUrl = "";

    /**
     * Pre-built empty model, so reading its fields needs no null check unless a caller assigns
     * null to this public field.
     */
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public HotelDraftCommentInfoModel commentDraftInfo = new HotelDraftCommentInfoModel();
}
