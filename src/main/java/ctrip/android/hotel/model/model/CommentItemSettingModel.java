/*
 * One countable review item: an INT32 type, a string value and an INT32 style flag.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>点评数量项（numberList）</p>
 */
public class CommentItemSettingModel extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int itemType = 0;

    /**
     * Uses tag 3, not 2, because this class has no tag 2; the tag numbers must not be renumbered
     * to close the gap.
     */
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String itemValue = "";

    /** 3 = 特殊背景 */
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int styleFlag = 0;
}
