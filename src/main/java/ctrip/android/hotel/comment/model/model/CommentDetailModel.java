/*
 * Holds one comment in detail: hotel identity, order and comment ids, author profile, two dates,
 * five decimal scores kept as strings, subject and content with highlight ranges, images, display
 * settings, replies and share data. Each field pairs a SerializeField index from 0 to 33 with a
 * protobuf tag one higher. Many integer fields are enumerations or bitmaps whose codes appear only
 * in their format strings, and several zero defaults match no listed code. Lists and nested
 * objects start as fresh instances rather than null.
 */
package ctrip.android.hotel.comment.model.model;

import ctrip.android.basebusiness.sotp.models.BasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelCommentReplyInformationModel;
import ctrip.android.hotel.model.model.HotelImageInformationExtModel;
import ctrip.android.hotel.model.model.HotelShareInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

import java.util.ArrayList;

/**
 * <p>点评详细信息单元</p>
 */
@SuppressWarnings("serial")
public class CommentDetailModel extends CtripBusinessBean implements Cloneable {
	/**
	 * Sets a different service code from the group search request and response in this package.
	 */
	public CommentDetailModel() {
	    super();
	    super.realServiceCode = "15101601";
	}
	@SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int hotelId = 0;

	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
	public String hotelName = "";

	/**
	 * 1 domestic hotel, 2 overseas hotel; the default 0 is not listed.
	 */
	@SerializeField(format = "1 = 国内酒店;;2 = 海外酒店;", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 3, type = Datatype.INT32, label = Label.OPTIONAL)
	public int hotelDataType = 0;

	/**
	 * The only INT64 field, held in a long, so order ids beyond int range still fit.
	 */
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int20)
	@ProtoBufferField(tag = 4, type = Datatype.INT64, label = Label.OPTIONAL)
	public long orderId = 0;

	@SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 5, type = Datatype.INT32, label = Label.OPTIONAL)
	public int commentId = 0;

	@SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 6, type = Datatype.STRING, label = Label.OPTIONAL)
	public String nickName = "";

	/**
	 * 10 gold, 20 platinum, 30 diamond VIP, -1 no grade. Any other value is an ordinary user, so
	 * the default 0 reads as ordinary.
	 */
	@SerializeField(format = "10 = 金牌贵宾;;20 = 白金贵宾;;30 = 钻石贵宾;;-1 = 无等级;;其他 = 普通用户", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 7, type = Datatype.INT32, label = Label.OPTIONAL)
	public int vipGrade = 0;

	/**
	 * 1 rising-star reviewer, 2 seasoned reviewer, 3 expert reviewer; the default 0 is unlisted.
	 */
	@SerializeField(format = "1 = 点评新星;2 = 点评达人;3 = 点评专家", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 8, type = Datatype.INT32, label = Label.OPTIONAL)
	public int userCommentLevel = 0;

	/**
	 * Dates travel as fixed 14-character strings in yyyyMMddHHmmss layout, from year down to
	 * second, not as date objects. checkinDate uses the same layout.
	 */
	@SerializeField(format = "yyyyMMddHHmmss", index = 8, length = 14, require = true, serverType = "String", type = SerializeType.Default)
	@ProtoBufferField(tag = 9, type = Datatype.STRING, label = Label.OPTIONAL)
	public String createDate = "";

	@SerializeField(format = "yyyyMMddHHmmss", index = 9, length = 14, require = true, serverType = "String", type = SerializeType.Default)
	@ProtoBufferField(tag = 10, type = Datatype.STRING, label = Label.OPTIONAL)
	public String checkinDate = "";

	/**
	 * This and the next four scores hold decimals as strings of at most 8 characters in the #0.0
	 * pattern. The pattern keeps one fractional digit and the leading zero, so a score appears as
	 * 4.5 or 0.8, never .8.
	 */
	@SerializeField(format = "#0.0", index = 10, length = 8, require = true, serverType = "Decimal", type = SerializeType.Default)
	@ProtoBufferField(tag = 11, type = Datatype.STRING, label = Label.OPTIONAL)
	public String custPoint = "";

	@SerializeField(format = "#0.0", index = 11, length = 8, require = true, serverType = "Decimal", type = SerializeType.Default)
	@ProtoBufferField(tag = 12, type = Datatype.STRING, label = Label.OPTIONAL)
	public String ratPoint = "";

	@SerializeField(format = "#0.0", index = 12, length = 8, require = true, serverType = "Decimal", type = SerializeType.Default)
	@ProtoBufferField(tag = 13, type = Datatype.STRING, label = Label.OPTIONAL)
	public String raAtPoint = "";

	@SerializeField(format = "#0.0", index = 13, length = 8, require = true, serverType = "Decimal", type = SerializeType.Default)
	@ProtoBufferField(tag = 14, type = Datatype.STRING, label = Label.OPTIONAL)
	public String servicePoint = "";

	@SerializeField(format = "#0.0", index = 14, length = 8, require = true, serverType = "Decimal", type = SerializeType.Default)
	@ProtoBufferField(tag = 15, type = Datatype.STRING, label = Label.OPTIONAL)
	public String faclPoint = "";

	@SerializeField(format = "", index = 15, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 16, type = Datatype.STRING, label = Label.OPTIONAL)
	public String subject = "";

	@SerializeField(format = "", index = 16, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 17, type = Datatype.STRING, label = Label.OPTIONAL)
	public String content = "";

	/**
	 * Ranges are start/end index pairs joined by a vertical bar. The example 48/65|105/114 splits
	 * on the bar into two pairs, 48 to 65 and 105 to 114, each then split on the slash.
	 */
	@SerializeField(format = "[开始索引]/[结束索引]|[开始索引]/[结束索引]  例如：48/65|105/114", index = 17, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 18, type = Datatype.STRING, label = Label.OPTIONAL)
	public String highlightPosition = "";

	@SerializeField(format = "", index = 18, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 19, type = Datatype.STRING, label = Label.OPTIONAL)
	public String appName = "";

	@SerializeField(format = "", index = 19, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 20, type = Datatype.STRING, label = Label.OPTIONAL)
	public String identityText = "";

	/**
	 * 1 verified, 2 verification in progress, 3 failed review; statusRemark beside it carries
	 * optional text.
	 */
	@SerializeField(format = "1 = 已认证;2 = 认证中;3 = 审核未通过", index = 20, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 21, type = Datatype.INT32, label = Label.OPTIONAL)
	public int status = 0;

	@SerializeField(format = "", index = 21, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 22, type = Datatype.STRING, label = Label.OPTIONAL)
	public String statusRemark = "";

	/**
	 * 1 and 2 mark the two comment sources named in the format; 0 is unlisted.
	 */
	@SerializeField(format = "1 = 携程点评;2 = 惠评", index = 22, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 23, type = Datatype.INT32, label = Label.OPTIONAL)
	public int sourceType = 0;

	/**
	 * 0 means no comment to show. Then 1 disappointed, 2 so-so, 3 good, 4 pleasantly surprised, 5
	 * great value. The default 0 therefore means nothing is displayed.
	 */
	@SerializeField(format = "0 = 无点评不用展示;1 = 失望;2 = 勉强;3 = 不错;4 = 惊喜;5 = 超值", index = 23, length = 0, require = false, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 24, type = Datatype.INT32, label = Label.OPTIONAL)
	public int favoriteLevel = 0;

	/**
	 * Images, display settings and replies are repeated fields. Each starts as an empty list.
	 */
	@SerializeField(format = "", index = 24, length = 0, require = false, serverType = "HotelImageInformationExt", type = SerializeType.List)
	@ProtoBufferField(tag = 25, type = Datatype.MESSAGE, label = Label.REPEATED)
	public ArrayList<HotelImageInformationExtModel> imageInfosList = new ArrayList<>();

	@SerializeField(format = "", index = 25, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 26, type = Datatype.STRING, label = Label.OPTIONAL)
	public String roomName = "";

	@SerializeField(format = "", index = 26, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 27, type = Datatype.INT32, label = Label.OPTIONAL)
	public int roomID = 0;

	@SerializeField(format = "", index = 27, length = 0, require = false, serverType = "BasicItemSetting", type = SerializeType.List)
	@ProtoBufferField(tag = 28, type = Datatype.MESSAGE, label = Label.REPEATED)
	public ArrayList<BasicItemSettingModel> displaySettingsList = new ArrayList<>();

	/**
	 * 0 normal comment, 1 comment from a non-member, 2 comment not tied to an order.
	 */
	@SerializeField(format = "0=正常点评;1=非会员点评;2=非订单点评", index = 28, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 29, type = Datatype.INT32, label = Label.OPTIONAL)
	public int commentOrderType = 0;

	@SerializeField(format = "", index = 29, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 30, type = Datatype.INT32, label = Label.OPTIONAL)
	public int usefulCount = 0;

	/**
	 * Bit flags: 1 a follow-up comment may be added, 2 the useful button is shown, 4 the useful
	 * button is clickable, 8 this is the viewer's own comment. A value of 6 means the button is
	 * shown and clickable; 14 adds that the comment is the viewer's own.
	 */
	@SerializeField(format = "1=可以追加点评;2=有用按钮可展示;4=有用按钮可点击;8=是我的点评", index = 30, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 31, type = Datatype.INT32, label = Label.OPTIONAL)
	public int flagBitMap = 0;

	@SerializeField(format = "", index = 31, length = 0, require = false, serverType = "HotelCommentReplyInformation", type = SerializeType.List)
	@ProtoBufferField(tag = 32, type = Datatype.MESSAGE, label = Label.REPEATED)
	public ArrayList<HotelCommentReplyInformationModel> replyItemList = new ArrayList<>();

	/**
	 * Share data is marked NullableClass and not required, yet it starts as a fresh instance.
	 */
	@SerializeField(format = "", index = 32, length = 0, require = false, serverType = "HotelShareInfo", type = SerializeType.NullableClass)
	@ProtoBufferField(tag = 33, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public HotelShareInfoModel hotelShareInfoModel = new HotelShareInfoModel();

	/**
	 * The only boolean field; it is optional and false by default.
	 */
	@SerializeField(format = "", index = 33, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
	@ProtoBufferField(tag = 34, type = Datatype.BOOL, label = Label.OPTIONAL)
	public boolean isNoRecommend = false;

}
