/*
 * Protobuf bean that carries one optional string keyword as field tag 1; the constructor starts
 * the keyword empty and sets the inherited service code.
 */
package ctrip.android.hotel.comment.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class SubmitKeywordsModel extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String keyword;

    public SubmitKeywordsModel() {
        this.keyword = "";
        this.realServiceCode = "15005520";
    }
}
