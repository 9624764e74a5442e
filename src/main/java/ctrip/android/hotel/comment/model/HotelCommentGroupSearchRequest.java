/*
 * Describes the request for a grouped hotel-comment search as a bean of public fields that callers
 * fill directly. Each field carries two wire descriptions: a SerializeField with a positional
 * index and a ProtoBufferField whose tag is the index plus one. Scalars start at zero or empty,
 * and nested models are created at construction, so none of them is null at first.
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.comment.model.model.HotelCommentGroupSearchInformationModel;
import ctrip.android.hotel.model.basicModel.BasicFilterSettingModel;
import ctrip.android.hotel.model.model.HotelUserInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * <p>15100501 点评分组查询请求</p>
 */
@SuppressWarnings("serial")
public class HotelCommentGroupSearchRequest extends CtripBusinessBean implements Cloneable {
	/**
	 * Stamps the same realServiceCode as HotelCommentGroupSearchResponse, which pairs this request
	 * with that response.
	 */
	public HotelCommentGroupSearchRequest() {
	    super();
	    super.realServiceCode = "15100501";
	}
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int serviceVersion = 0;

	/**
	 * One string built from the template in the format: wifi is 1 or 0, and os is ios, android or
	 * H5. For example, an Android phone on Wi-Fi at 1080 by 1920 would send
	 * swidth:1080,sheight:1920,wifi:1,os:android,osver:7.1.
	 */
	@SerializeField(format = "swidth:{0},sheight:{1},wifi:{2},os:{3},osver:{4};{0} = 屏幕宽(像素);{1}= 屏幕高(像素);{2}=1-wifi，0-非wifi;{3}=ios/android/H5;{4}=6.1/7.1等", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
	public String clientEnvironmentInfo = "";

	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 3, type = Datatype.INT32, label = Label.OPTIONAL)
	public int moduleSourceType = 0;

	/**
	 * The nested models at indexes 3, 7 and 8 are marked NullableClass and not required, unlike
	 * the required scalars. Each still starts as a fresh empty instance rather than null.
	 */
	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "HotelUserInfo", type = SerializeType.NullableClass)
	@ProtoBufferField(tag = 4, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public HotelUserInfoModel hotelUserInfoModel = new HotelUserInfoModel();

	@SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 5, type = Datatype.INT32, label = Label.OPTIONAL)
	public int hotelId = 0;

	@SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 6, type = Datatype.INT32, label = Label.OPTIONAL)
	public int hotelStar = 0;

	/**
	 * Codes from the format: 0 ordinary hotel, 1 domestic ordinary comments, 2 overseas ordinary
	 * comments, 3 discount-selection hotel comments, 4 group-buy hotel comments. A value outside 0
	 * to 4 has no listed meaning.
	 */
	@SerializeField(format = "1 = 国内普通酒店点评;2 = 海外普通酒店点评;3 = 惠选酒店点评;4 = 团购酒店点评;0 = 普通酒店", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 7, type = Datatype.INT32, label = Label.OPTIONAL)
	public int hotelType = 0;

	@SerializeField(format = "", index = 7, length = 0, require = false, serverType = "BasicFilterSetting", type = SerializeType.NullableClass)
	@ProtoBufferField(tag = 8, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public BasicFilterSettingModel sortingInfoModel = new BasicFilterSettingModel();

	@SerializeField(format = "", index = 8, length = 0, require = false, serverType = "HotelCommentGroupSearchInformation", type = SerializeType.NullableClass)
	@ProtoBufferField(tag = 9, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public HotelCommentGroupSearchInformationModel searchInfoModel = new HotelCommentGroupSearchInformationModel();

	/**
	 * Optional and empty by default. It has the same name and type as a field in
	 * HotelCommentGroupSearchResponse.
	 */
	@SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 10, type = Datatype.STRING, label = Label.OPTIONAL)
	public String serverSharedData = "";

}
