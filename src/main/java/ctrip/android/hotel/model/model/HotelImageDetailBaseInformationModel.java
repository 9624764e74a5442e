/*
 * One image URL paired with an INT32 size type, listed as a variant inside the extended image
 * model.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>图片地址</p>
 */
public class HotelImageDetailBaseInformationModel extends CtripBusinessBean implements Cloneable {
    /** 1 = 小图;2 = 大图 */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int imageType = 0;

    /**
     * Empty until set; which size it holds is given only by imageType.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String imageUrl = "";
}
