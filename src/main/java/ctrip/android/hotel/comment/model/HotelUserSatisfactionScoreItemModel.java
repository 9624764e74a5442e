/*
 * One satisfaction score, stored as an integer type and score pair, collected in
 * HotelUserSatisfactionSubmitRequest.scoreList.
 */
package ctrip.android.hotel.comment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 用户满意度评分项
 */
public class HotelUserSatisfactionScoreItemModel extends CtripBusinessBean implements Cloneable {

  /**评分类型**/
  @ProtoBufferField( tag = 1,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  public int  type = 0;
  
  
  /**评分**/
  @ProtoBufferField( tag = 2,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  public int  score = 0;
  
  /**
   * Uses the same service code as the submit request that carries these items.
   */
  public HotelUserSatisfactionScoreItemModel()
  {
    super.realServiceCode = "17601001";
  }
}
