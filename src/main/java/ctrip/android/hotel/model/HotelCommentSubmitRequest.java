/*
 * Describes one hotel review submission as public fields. Each field carries a protobuf tag number
 * and wire type, and controlBitMap also drives draft handling in the same request. Tag numbers,
 * not field names, identify fields on the wire, so a tag must stay unchanged and unique within the
 * class. Every field starts at a non-null default (0, false, an empty string or an empty list), so
 * callers can fill the request piecemeal without null checks.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * <p>点评提交请求（也用于草稿：controlBitMap bit1 存草稿，bit2 取草稿，bit3 更新草稿）</p>
 */
public class HotelCommentSubmitRequest extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int hotelId = 0;

    /**
     * INT64 on the wire and held as a long, while the hotelId beside it is only INT32.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    /**
     * Several flags share this one int; with the default 0, none of the draft bits is set.
     */
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int controlBitMap = 0;

    /**
     * This and the three score fields that follow are strings rather than numbers, so any number
     * formatting is left to whoever fills them.
     */
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String ratPoint = "";

    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String raAtPoint = "";

    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String servPoint = "";

    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String faclPoint = "";

    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subject = "";

    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String content = "";

    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String advantageContent = "";

    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String disAdvantageContent = "";

    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String commentVersion = "";

    /**
     * A string, matching the string draftId of the draft model returned in the submit response.
     */
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String draftId = "";

    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int userIdentity = 0;

    /**
     * Repeated message field that starts as an empty list for callers to append to; each entry is
     * a separate image model.
     */
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<HotelCommentUploadImageInformationModel> imageInfoList = new ArrayList<>();

    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean isAnonymous = false;

    @ProtoBufferField(tag = 17, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String clientDetailInfo = "";

    @ProtoBufferField(tag = 18, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int commentId = 0;
}
