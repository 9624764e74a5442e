package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.model.model.HotelNearbyAttractionsInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * 点评成功页入口信息返回
 */
public class HotelCommentEncourageInfoResponse extends CtripBusinessBean implements Cloneable {

  /**附近可点评的景点/酒店**/
  @ProtoBufferField( tag = 1,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.REPEATED)
  public ArrayList<HotelNearbyAttractionsInformationModel> wantToCommentList = new ArrayList<HotelNearbyAttractionsInformationModel>();

  /**查看更多地址**/
  @ProtoBufferField( tag = 2,type = ProtoBufferField.Datatype.STRING,label = ProtoBufferField.Label.OPTIONAL)
  public String viewMoreUrl = "";
}
