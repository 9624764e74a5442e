package ctrip.android.hotel.comment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 点评成功页入口信息请求（附近可点评的地方、查看更多地址）
 */
public class HotelCommentEncourageInfoRequest extends CtripBusinessBean implements Cloneable {

  /**酒店ID**/
  @ProtoBufferField( tag = 1,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  public int  hotelId = 0;

  /**订单ID**/
  @ProtoBufferField( tag = 3,type = ProtoBufferField.Datatype.INT64,label = ProtoBufferField.Label.OPTIONAL)
  public long  orderId = 0L;
}
