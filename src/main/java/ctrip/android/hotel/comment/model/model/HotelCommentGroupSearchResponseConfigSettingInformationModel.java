/*
 * Holds the configuration block returned with a hotel comment group search. It carries the
 * average-score summary, a comment level text, statistic groups and a list of number settings. The
 * four fields map in turn to protobuf tags 1 to 4 and SerializeField indexes 0 to 3.
 */
package ctrip.android.hotel.comment.model.model;

import ctrip.android.hotel.model.model.CommentAvgPointInformationModel;
import ctrip.android.hotel.model.model.CommentItemSettingModel;
import ctrip.android.hotel.model.model.HotelCommentStatGroupItemModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

public class HotelCommentGroupSearchResponseConfigSettingInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * Marked require = true with the NullableClass type, and it starts as a fresh instance rather
     * than null.
     */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 0, serverType = "CommentAvgPointInformation", length = 0, require = true, type = SerializeType.NullableClass)
    public CommentAvgPointInformationModel commentAvgPointModel = new CommentAvgPointInformationModel();
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 1, serverType = "", length = 0, require = false, type = SerializeType.Dynamic)
    public String commentLevel = "";
    /**
     * Both lists start empty and are typed REPEATED MESSAGE in protobuf and List in
     * SerializeField.
     */
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    @SerializeField(format = "", index = 2, serverType = "HotelCommentStatGroupItem", length = 0, require = false, type = SerializeType.List)
    public ArrayList<HotelCommentStatGroupItemModel> hotelCommentStatGroupList = new ArrayList<HotelCommentStatGroupItemModel>();
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    @SerializeField(format = "", index = 3, serverType = "CommentItemSettingModel", length = 0, require = false, type = SerializeType.List)
    public ArrayList<CommentItemSettingModel> numberList = new ArrayList<CommentItemSettingModel>();

    /**
     * Sets realServiceCode to the value shared with the request and comment item models.
     */
    public HotelCommentGroupSearchResponseConfigSettingInformationModel() {
        super.realServiceCode = "15100501";
    }
}
