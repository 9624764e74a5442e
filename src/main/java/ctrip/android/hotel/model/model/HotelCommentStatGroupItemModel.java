/*
 * A typed group of review statistics: an INT32 group type and a repeated list of generic
 * key-name-value items.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * <p>点评统计分组（出游类型、房型等）</p>
 */
public class HotelCommentStatGroupItemModel extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int type = 0;

    /**
     * Empty by default; its items reuse the generic basic item model.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<HotelBasicItemSettingModel> itemsList = new ArrayList<>();
}
