/*
 * Question-and-answer block for a hotel: a display name, a question count, a list-page address and
 * a repeated list of entries.
 */
package ctrip.android.hotel.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * <p>酒店问答信息</p>
 */
public class DetailTagExtendServiceBasicInfoAQ extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String serviceDisplayName = "";

    /**
     * Sent on its own and not derived from the size of serviceExtendInfoList.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int questionNum = 0;

    /** 问答列表页地址 */
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paraValue = "";

    /**
     * Empty list by default; each element is one question-and-answer entry model.
     */
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<ServiceExtendInformationAQ> serviceExtendInfoList = new ArrayList<>();
}
