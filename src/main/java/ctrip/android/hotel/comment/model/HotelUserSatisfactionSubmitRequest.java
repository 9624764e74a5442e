/*
 * Request that submits satisfaction scores for one hotel and order. The head sits at tag 255 and
 * the hotel ID is an int32. The order ID is an int64 held in a long, so order numbers beyond the
 * int range still fit. The scores are a repeated list of type and score items, empty until callers
 * add to it.
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.model.model.RequestHead;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * 酒店满意度评分提交请求
 */
public class HotelUserSatisfactionSubmitRequest extends CtripBusinessBean implements Cloneable {

  /**请求头**/
  @ProtoBufferField( tag = 255,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.OPTIONAL)
  public RequestHead head = new RequestHead();
  
  
  /**酒店ID**/
  @ProtoBufferField( tag = 1,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  public int  hotelId = 0;
  
  
  /**订单ID**/
  @ProtoBufferField( tag = 2,type = ProtoBufferField.Datatype.INT64,label = ProtoBufferField.Label.OPTIONAL)
  public long  orderId = 0L;
  
  
  /**评分列表**/
  @ProtoBufferField( tag = 3,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.REPEATED)
  public ArrayList<HotelUserSatisfactionScoreItemModel> scoreList = new ArrayList<HotelUserSatisfactionScoreItemModel>();
  
  /**
   * The service code matches HotelUserSatisfactionScoreItemModel.
   */
  public HotelUserSatisfactionSubmitRequest()
  {
    super.realServiceCode = "17601001";
  }
}
