/*
 * Holds paging and sort settings: a page index, a page size and an order key as INT32 fields, plus
 * a sort direction enum.
 */
package ctrip.android.hotel.model.basicModel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.enumclass.BasicDirectionTypeEnum;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * <p>分页与排序设置</p>
 */
public class BasicFilterSettingModel extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int pageIndex = 0;

    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int pageSize = 0;

    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int orderBy = 0;

    /**
     * Has no protobuf annotation, unlike the three fields above, and starts as null rather than a
     * default value.
     */
    public BasicDirectionTypeEnum direction;
}
