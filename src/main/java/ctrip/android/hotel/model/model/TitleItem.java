/*
 * A tip item with an INT32 type code plus a URL and a title, both strings.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>提示项</p>
 */
public class TitleItem extends CtripBusinessBean implements Cloneable {
    /** 100 = 推广;105 = 副标题;106 = 特惠id;107 = 标签 */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int type = 0;

    /**
     * Both strings default to empty, so an item of any type can leave either one unset.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String url = "";

    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String title = "";
}
