/*
 * A named group of configuration items: a string group type and a repeated list of generic
 * key-name-value item models, empty by default.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * <p>酒店模块配置分组（点评标签等）</p>
 */
public class HotelModuleConfigSimpleGroupInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * A string here, whereas the stat group's type is an INT32.
     */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String groupType = "";

    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<HotelBasicItemSettingModel> groupItemsList = new ArrayList<>();
}
