/*
 * Response bean whose only field, a repeated message on tag 1, holds the comment images; it starts
 * as an empty list.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.CommentImage;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * <p>点评图片查询返回</p>
 */
public class GetHotelCommentImagesResponse extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<CommentImage> commentImages = new ArrayList<>();
}
