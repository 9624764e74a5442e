/*
 * Response bean for the hotel comment search, with each field tagged for protobuf and indexed for
 * SerializeField. result reports the outcome: 200 is success, 100 to 199 means no score data, and
 * 300 to 399 is an SOA timeout or error. 400 to 499 means invalid client parameters, and 500 to
 * 599 is a service timeout or error. commentTotal counts all comments, while commentCount counts
 * only those under the current filter. The recommended and image totals and the per-group stat
 * list back the filter choices. For paging, nextPageExpiredType gives the category of the next
 * page as 0 normal, 1 auto-expired or 2 newly opened. historyStartIndex and historySplitBarText
 * mark where the expired comments begin in the list and the text of the bar shown there.
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.model.model.CommentAvgPointInformationModel;
import ctrip.android.hotel.comment.model.model.CommentDetailModel;
import ctrip.android.hotel.model.model.HotelCommentStatGroupItemModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * 酒店点评搜索列表
 */
public class HotelCommentSearchResponse extends CtripBusinessBean implements Cloneable {

  
  /**错误码**/
  @ProtoBufferField( tag = 1,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 0,length = 0,type = SerializeType.Int4,format = "200 = 数据返回成功;100~199 = 无评分数据;300~399 = SOA超时或异常;400`499 = 客户端参数不合法;500~599 = 服务超时或异常")
  public int  result = 0;
  
  
  /**错误消息**/
  @ProtoBufferField( tag = 2,type = ProtoBufferField.Datatype.STRING,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = false,index = 1,length = 0,type = SerializeType.Dynamic,format = "")
  public String  resultMessage = "";
  
  
  /**全部点评数**/
  @ProtoBufferField( tag = 3,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 2,length = 0,type = SerializeType.Int10,format = "")
  public int  commentTotal = 0;
  
  
  /**当前筛选下的点评总数**/
  @ProtoBufferField( tag = 4,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 3,length = 0,type = SerializeType.Int4,format = "")
  public int  commentCount = 0;
  
  
  /**点评详细列表**/
  @ProtoBufferField( tag = 5,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.REPEATED)
  @SerializeField(serverType = "CommentDetail",require = false,index = 4,length = 0,type = SerializeType.List,format = "")
  public ArrayList<CommentDetailModel> commentDetailList = new ArrayList<CommentDetailModel>();
  
  
  /**推荐点评总数**/
  @ProtoBufferField( tag = 6,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 5,length = 0,type = SerializeType.Int10,format = "")
  public int  recommendTotal = 0;
  
  
  /**非推荐点评总数**/
  @ProtoBufferField( tag = 7,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 6,length = 0,type = SerializeType.Int10,format = "")
  public int  notRecommendTotal = 0;
  
  
  /**带图片的推荐点评总数**/
  @ProtoBufferField( tag = 8,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 7,length = 0,type = SerializeType.Int10,format = "")
  public int  imageRecommendTotal = 0;
  
  
  /**各类点评分数详情**/
  @ProtoBufferField( tag = 9,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "CommentAvgPointInformation",require = true,index = 9,length = 0,type = SerializeType.NullableClass,format = "")
  public CommentAvgPointInformationModel  commentAvgPointModel = new CommentAvgPointInformationModel();
  
  
  /**自动过期的点评条数**/
  @ProtoBufferField( tag = 10,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = false,index = 10,length = 0,type = SerializeType.Int4,format = "")
  public int  autoExpiredCount = 0;
  
  
  /**新开业的点评条数**/
  @ProtoBufferField( tag = 11,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = false,index = 11,length = 0,type = SerializeType.Int4,format = "")
  public int  newOpenCount = 0;
  
  
  /**下一页点评类别**/
  @ProtoBufferField( tag = 12,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = true,index = 13,length = 0,type = SerializeType.Int4,format = "0 =正常点评;1 = 自动过期;2 = 新开业")
  public int  nextPageExpiredType = 0;
  
  
  /**过期点评文案**/
  @ProtoBufferField( tag = 13,type = ProtoBufferField.Datatype.STRING,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = false,index = 14,length = 0,type = SerializeType.Dynamic,format = "")
  public String  historySplitBarText = "";
  
  
  /**过期点评开始下标**/
  @ProtoBufferField( tag = 14,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  @SerializeField(serverType = "",require = false,index = 15,length = 0,type = SerializeType.Int4,format = "")
  public int  historyStartIndex = 0;

  
  /**筛选分组列表**/
  @ProtoBufferField( tag = 16,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.REPEATED)
  @SerializeField(serverType = "HotelCommentStatGroupItem",require = false,index = 17,length = 0,type = SerializeType.List,format = "")
  public ArrayList<HotelCommentStatGroupItemModel> hotelCommentStatGroupList = new ArrayList<HotelCommentStatGroupItemModel>();
  
  /**
   * Shares the service code with HotelCommentSearchRequest. result starts at 0, which lies outside
   * every documented range. A bean that was never filled from a reply therefore reads neither as
   * success (200) nor as any known error band. The lists and the average point model start
   * non-null and empty, so callers can iterate or read them without null checks.
   */
  public HotelCommentSearchResponse()
  {
    super.realServiceCode = "15101601";
  }
}
