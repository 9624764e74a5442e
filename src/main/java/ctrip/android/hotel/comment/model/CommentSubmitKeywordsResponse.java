/*
 * Response to the comment keyword submission, read through protobuf tags. The head sits at tag
 * 255, and the result code, message, repeated keyword list and comment count take tags 1 to 4.
 * Every field starts with a non-null default, so the list and head can be read before any value is
 * assigned.
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.comment.model.model.SubmitKeywordsModel;
import ctrip.android.hotel.model.model.ResponseHead;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * 点评关键字提交响应
 */
public class CommentSubmitKeywordsResponse extends CtripBusinessBean implements Cloneable {

  /**返回头**/
  @ProtoBufferField( tag = 255,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.OPTIONAL)
  public ResponseHead head = new ResponseHead();
  
  /**结果集***/
  @ProtoBufferField( tag = 1,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
  public int result = 0;
  
  /**结果集描述***/
  @ProtoBufferField( tag = 2,type = ProtoBufferField.Datatype.STRING,label = ProtoBufferField.Label.OPTIONAL)
  public String resultMessage = "";
  /**关键字列表***/
    @ProtoBufferField( tag = 3,type = ProtoBufferField.Datatype.MESSAGE,label = ProtoBufferField.Label.REPEATED)
    public ArrayList<SubmitKeywordsModel> submitKeywordsList = new ArrayList<>();
    /**点评条数***/
    @ProtoBufferField( tag = 4,type = ProtoBufferField.Datatype.INT32,label = ProtoBufferField.Label.OPTIONAL)
    public int commentCount = 0;
    public CommentSubmitKeywordsResponse()
    {
        // Uses the same service code as CommentSubmitKeywordsRequest, which pairs the two beans.
        super.realServiceCode = "15005520";
    }
}
