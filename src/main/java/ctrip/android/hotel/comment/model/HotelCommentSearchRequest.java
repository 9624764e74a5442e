/*
 * Request bean for the hotel comment search. Each field carries a protobuf tag and a separate
 * SerializeField index, and the two numberings differ: hotelId is tag 4 but index 3, and
 * controlBitMap is tag 9 but index 10. controlBitMap is a bit set, so 1|4 = 5 asks for comments
 * with images plus hotel replies. operationType picks 0 all, 1 recommended or 2 not recommended,
 * and expiredType picks 0 normal, 1 auto-expired or 2 newly opened. clientEnvironmentInfo follows
 * the pattern "swidth:{0},sheight:{1},wifi:{2},os:{3},osver:{4}", with wifi as 1 or 0. Nested
 * models and the filter list start non-null and empty.
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.basebusiness.sotp.models.BasicItemSettingModel;
import ctrip.android.hotel.model.basicModel.BasicFilterSettingModel;
import ctrip.android.hotel.model.model.HotelCommentSearchInformationModel;
import ctrip.android.hotel.model.model.HotelUserInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * 酒店点评搜索列表
 */
public class HotelCommentSearchRequest extends CtripBusinessBean implements Cloneable {

  
  /**版本号**/
  @ProtoBufferField( tag = 1,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 0,length = 0,type = SerializeType.Int4,format = "")
  public int  serviceVersion = 0;
  
  
  /**客户端参数**/
  @ProtoBufferField( tag = 2,type = ProtoBufferField.Datatype.STRING,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 1,length = 0,type = SerializeType.Dynamic,format = "swidth:{0},sheight:{1},wifi:{2},os:{3},osver:{4};{0} = 屏幕宽(像素);{1}= 屏幕高(像素);{2}=1-wifi，0-非wifi;{3}=ios/android/H5;{4}=6.1/7.1等")
  public String  clientEnvironmentInfo = "";
  
  
  /**用户信息**/
  @ProtoBufferField( tag = 3,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "HotelUserInfo",require = false,index = 2,length = 0,type = SerializeType.NullableClass,format = "")
  public HotelUserInfoModel  hotelUserInfoModel = new HotelUserInfoModel();
  /**酒店ID**/
  @ProtoBufferField( tag = 4,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 3,length = 0,type = SerializeType.Int10,format = "")
  public int  hotelId = 0;
  
  
  /**点评类型**/
  @ProtoBufferField( tag = 5,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 5,length = 0,type = SerializeType.Int4,format = "1 = 国内普通酒店点评;2 = 海外普通酒店点评;3 = 惠选酒店点评;4 = 团购酒店点评;0 = 普通酒店")
  public int  hotelType = 0;
  
  
  /**点评筛选条件 （0=全部 1=推荐 2=不推荐）**/
  @ProtoBufferField( tag = 6,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 6,length = 0,type = SerializeType.Int4,format = "0=全部;1=推荐;2=不推荐")
  public int  operationType = 0;
  
  
  /**过期点评类别**/
  @ProtoBufferField( tag = 7,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = false,index = 7,length = 0,type = SerializeType.Int4,format = "0 = 正常点评;1 = 自动过期;2 = 新开业")
  public int  expiredType = 0;
  
  
  /**图片限制数量**/
  @ProtoBufferField( tag = 8,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = false,index = 9,length = 0,type = SerializeType.Int4,format = "")
  public int  limitImageMaxNumber = 0;
  
  
  /**控制位**/
  @ProtoBufferField( tag = 9,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 10,length = 0,type = SerializeType.Int10,format = "1= 带图片的点评;2= 需要下发追加点评;4= 需要下发酒店回复")
  public int  controlBitMap = 0;
  
  
  /**酒店置顶点评的id列表**/
  @ProtoBufferField( tag = 10,type = ProtoBufferField.Datatype.STRING,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 11,length = 0,type = SerializeType.Dynamic,format = "")
  public String  topSetCommentIdList = "";
  
  
  /**筛选设置**/
  @ProtoBufferField( tag = 11,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "BasicFilterSetting",require = false,index = 12,length = 0,type = SerializeType.NullableClass,format = "")
  public BasicFilterSettingModel  sortingInfoModel = new BasicFilterSettingModel();
  
  
  /**筛选条件列表**/
  @ProtoBufferField( tag = 12,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.REPEATED)
  @SerializeField(serverType = "BasicItemSetting",require = false,index = 13,length = 0,type = SerializeType.List,format = "")
  public ArrayList<BasicItemSettingModel> hotelCommentStatQueryList = new ArrayList<BasicItemSettingModel>();
  
  
  /**搜索信息**/
  @ProtoBufferField( tag = 13,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "HotelCommentSearchInformation",require = false,index = 14,length = 0,type = SerializeType.NullableClass,format = "")
  public HotelCommentSearchInformationModel  searchInfoModel = new HotelCommentSearchInformationModel();
  
  /**
   * Sets the inherited realServiceCode to the code that HotelCommentSearchResponse also uses, so
   * the two must change together. All other fields keep their initialisers. A fresh request
   * therefore carries zeros, empty strings and empty nested models until callers assign them. For
   * example, operationType 0 means all comments, and controlBitMap 0 asks for none of the optional
   * image, append or reply data.
   */
  public HotelCommentSearchRequest()
  {
    super.realServiceCode = "15101601";
  }
}
