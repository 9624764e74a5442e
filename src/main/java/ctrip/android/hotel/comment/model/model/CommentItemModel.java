/*
 * Describes one group of hotel comments as a serializable bean. The group type says whether the
 * group holds comment data or an H5 page. The bean also carries paging counters and the list of
 * CommentDetailModel entries. Each field has two parallel wire descriptions, a protobuf tag and a
 * SerializeField index, and in every field here the index equals the tag minus one: flagBitMap,
 * for example, has tag 5 and index 4.
 */
package ctrip.android.hotel.comment.model.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

public class CommentItemModel extends CtripBusinessBean implements Cloneable {
    /**
     * The format string lists 1 for plain data and 2 for an H5 page; the default 0 matches neither
     * value.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "1=数据;2=h5页面", index = 1, serverType = "", length = 0, require = false, type = SerializeType.Int4)
    public int groupType = 0;
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 4, serverType = "", length = 0, require = false, type = SerializeType.Int10)
    public int flagBitMap = 0;
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 3, serverType = "", length = 0, require = false, type = SerializeType.Dynamic)
    public String pageUrl = "";
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 0, serverType = "", length = 0, require = false, type = SerializeType.Dynamic)
    public String groupTitle = "";
    /**
     * Holds one category number from 1 to 6, for example 5 for history comments. The search
     * request's getTypeBitMap encodes the same categories as powers of two instead.
     */
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = ";1=查询追加点评;2 = 查询我的某个酒店的点评;3 = 查询我在全部酒店的点评;4 = 某个酒店其它人的点评;5= 查询历史点评;6=查询第三方点评", index = 2, serverType = "", length = 0, require = false, type = SerializeType.Int4)
    public int dataType = 0;
    /**
     * This is the only field in this class marked require = true.
     */
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 7, serverType = "", length = 0, require = true, type = SerializeType.Int4)
    public int recordCount = 0;
    /**
     * Starts as an empty list, so a bean built with the constructor can be iterated before any
     * data is filled in.
     */
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    @SerializeField(format = "", index = 8, serverType = "CommentDetailInfo", length = 0, require = false, type = SerializeType.List)
    public ArrayList<CommentDetailModel> commentDetailInfoList = new ArrayList<>();
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 6, serverType = "", length = 0, require = false, type = SerializeType.Int10)
    public int pageTotal = 0;
    /**
     * pageIndex and pageTotal use tags 6 and 7 and share the Int10 serializer type with
     * flagBitMap.
     */
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 5, serverType = "", length = 0, require = false, type = SerializeType.Int10)
    public int pageIndex = 0;

    /**
     * Sets realServiceCode to the same value used by the other two models shown here.
     */
    public CommentItemModel() {
        super.realServiceCode = "15100501";
    }
}
