/*
 * Holds the reply to the grouped comment search: a status code and message, the list of comment
 * groups, an optional configuration block, a shared-data string and a flag bitmap. As in the
 * request, each protobuf tag is the field's index plus one.
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.comment.model.model.CommentItemModel;
import ctrip.android.hotel.comment.model.model.HotelCommentGroupSearchResponseConfigSettingInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

import java.util.ArrayList;

/**
 * <p>15100501 点评分组查询返回</p>
 */
@SuppressWarnings("serial")
public class HotelCommentGroupSearchResponse extends CtripBusinessBean implements Cloneable {
	public HotelCommentGroupSearchResponse() {
	    super();
	    super.realServiceCode = "15100501";
	}
	/**
	 * Codes by range: 200 success, 100 to 199 no rating data, 300 to 399 SOA timeout or error, 400
	 * to 499 invalid client parameters, 500 to 599 service timeout or error. So 404 means bad
	 * parameters, and the default 0 falls in no listed range.
	 */
	@SerializeField(format = "200 = 数据返回成功;100~199 = 无评分数据;300~399 = SOA超时或异常;400`499 = 客户端参数不合法;500~599 = 服务超时或异常", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int result = 0;

	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
	public String resultMessage = "";

	/**
	 * The only repeated field here. It starts as an empty list, so looping over it when there are
	 * no groups does nothing.
	 */
	@SerializeField(format = "", index = 2, length = 0, require = false, serverType = "CommentItem", type = SerializeType.List)
	@ProtoBufferField(tag = 3, type = Datatype.MESSAGE, label = Label.REPEATED)
	public ArrayList<CommentItemModel> groupList = new ArrayList<>();

	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
	public String serverSharedData = "";

	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "HotelCommentGroupSearchResponseConfigSettingInformation", type = SerializeType.NullableClass)
	@ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public HotelCommentGroupSearchResponseConfigSettingInformationModel configSettingInfoModel = new HotelCommentGroupSearchResponseConfigSettingInformationModel();

	/**
	 * Only bit 1 is defined, meaning data delivery has ended. Test it with dataFlagBitMap & 1: a
	 * value of 3 counts as finished, 2 does not.
	 */
	@SerializeField(format = "1=数据下发结束", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 6, type = Datatype.INT32, label = Label.OPTIONAL)
	public int dataFlagBitMap = 0;

}
