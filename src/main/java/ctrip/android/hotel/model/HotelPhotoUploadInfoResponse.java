/*
 * Returns the tips for photo upload as a repeated list of title items under tag 1. The list is
 * empty rather than null when no tips are set.
 */
package ctrip.android.hotel.model;

import ctrip.android.hotel.model.model.TitleItem;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * <p>点评页上传图片提示信息返回</p>
 */
public class HotelPhotoUploadInfoResponse extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<TitleItem> tipList = new ArrayList<>();
}
