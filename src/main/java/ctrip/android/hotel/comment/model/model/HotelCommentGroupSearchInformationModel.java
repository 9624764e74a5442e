/*
 * Carries the filters for a hotel comment group search: a keyword, the comment categories to
 * fetch, a recommend filter, the extra content to include, comment ids to pin, stat query items
 * and months. Categories and content options are packed as bit flags, and the format strings list
 * what each bit means.
 */
package ctrip.android.hotel.comment.model.model;

import ctrip.android.basebusiness.sotp.models.BasicItemSettingModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

public class HotelCommentGroupSearchInformationModel extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 0, serverType = "", length = 0, require = false, type = SerializeType.Dynamic)
    public String keyWord = "";
    /**
     * Each category is one bit, so categories combine with OR. For example, appended comments (1)
     * plus history comments (16) give 17.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = ";;1=查询追加点评;2 = 查询我的某个酒店的点评;4 = 查询我在全部酒店的点评;8 = 某个酒店其它人的点评;16= 查询历史点评;32=查询第三方点评", index = 1, serverType = "", length = 0, require = true, type = SerializeType.Int10)
    public int getTypeBitMap = 0;
    /**
     * The format string lists 0 for all comments, 1 for recommended and 2 for not recommended.
     */
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "0=全部;1=推荐;2=不推荐", index = 2, serverType = "", length = 0, require = true, type = SerializeType.Int4)
    public int operationType = 0;
    /**
     * Bit flags: 1 asks for comments with pictures, 2 for appended comments and 4 for hotel
     * replies. For example, 5 asks for picture comments together with hotel replies.
     */
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "1= 带图片的点评;2= 需要下发追加点评;4= 需要下发酒店回复", index = 3, serverType = "", length = 0, require = true, type = SerializeType.Int10)
    public int controlBitMap = 0;
    /**
     * Pinned comment ids travel as a single string rather than a list, and no separator is defined
     * in this class.
     */
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 4, serverType = "", length = 0, require = true, type = SerializeType.Dynamic)
    public String topSetCommentIdList = "";
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    @SerializeField(format = "", index = 5, serverType = "BasicItemSetting", length = 0, require = false, type = SerializeType.List)
    public ArrayList<BasicItemSettingModel> hotelCommentStatQueryList = new ArrayList<BasicItemSettingModel>();
    /**
     * Carries only a protobuf annotation with tag 7, so no SerializeField index describes it.
     */
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<String> month = new ArrayList<>();

    /**
     * Sets the same realServiceCode as the other models in this package.
     */
    public HotelCommentGroupSearchInformationModel() {
        super.realServiceCode = "15100501";
    }
}
