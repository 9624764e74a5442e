/*
 * Fetches a saved comment draft for one hotel order and copies it into the submit cache bean.
 * sendDraftComments builds a submit request from the bean's hotelId and orderId, queues it through
 * senderService and returns the result model at once. The success callback then writes cityId and
 * hotelDataType into the same bean. Only when the ABT_HOD_DPCGX experiment hits B and a real
 * draftId came back does it call applyDraft to overwrite the form fields, so the bean changes only
 * inside that callback.
 */
package ctrip.android.hotel.comment.cache;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.CommentSubmitViewModel;
import ctrip.android.hotel.model.HotelCommentSubmitRequest;
import ctrip.android.hotel.model.HotelCommentSubmitResponse;
import ctrip.android.hotel.model.model.HotelDraftCommentInfoModel;
import ctrip.android.hotel.sender.hotel.HotelSender;
import ctrip.android.hotel.view.UI.abt.HotelABTMaping;
import ctrip.business.BusinessRequestEntity;
import ctrip.foundation.util.StringUtil;

/**
 * Describe: 点评草稿
 */
public class CommentDraftSender extends HotelSender {
  /**
   * Created lazily by the first getInstance call and then shared by every caller.
   */
  private static CommentDraftSender instance;

  private CommentDraftSender() {

  }

  public static CommentDraftSender getInstance() {
    if (instance == null) {
      instance = new CommentDraftSender();
    }
    return instance;
  }

  public SenderResultModel sendDraftComments(final HotelCommentSubmitCacheBean cacheBean) {
    SenderResultModel result = createSenderResult("sendGetHotelDraftComments");
    HotelCommentSubmitRequest requestBean = new HotelCommentSubmitRequest();
    requestBean.hotelId = cacheBean.hotelId;
    requestBean.orderId = cacheBean.orderId;
    // ORs in bit 2 (value 4) and keeps any bits the request already holds; this fetch sets no
    // other flag.
    requestBean.controlBitMap |= (1 << 2);
    BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
    entity.setRequestBean(requestBean);
    SenderCallBack successCallBack = new SenderCallBack() {
      @Override
      public boolean senderSuccess(SenderTask task, int index) {
        HotelCommentSubmitResponse responseModel = (HotelCommentSubmitResponse) task.getResponseEntityArr()[index].getResponseBean();
        cacheBean.cityId = responseModel.cityID;
        // Folds the server type into two values: anything above 1 becomes 2, while 1, 0 or a
        // negative value becomes 1; e.g. 3 maps to 2.
        cacheBean.hotelDataType = responseModel.hotelDataType > 1 ? 2 : 1;
        if (HotelABTMaping.ABT_HOD_DPCGX.isHitB()){
          // A draftId of "0" is treated like null or empty, so the bean keeps whatever form values
          // it already had.
          if(!StringUtil.emptyOrNull(responseModel.commentDraftInfo.draftId) && !"0".equals(responseModel.commentDraftInfo.draftId)){
            applyDraft(cacheBean,responseModel);
          }
        }
        return true;
      }

      @Override
      public boolean senderFail(SenderTask senderTask, int index) {
        return false;
      }
    };
    senderService(result, successCallBack, new BusinessRequestEntity[]{entity});

    return result;
  }

  /**
   * Each draft field goes into the bean slot that CommentSubmitSender.sendSubmit later reads back,
   * so a loaded draft is resubmitted unchanged. For example, hotelId lands in commentType and is
   * sent as hotelId, and draftId lands in luckDrawUrl and is sent as draftId. ratingRoom,
   * ratingPosit, ratingService and ratingCostBenefit go to avgPointFirst through avgPointFourth,
   * which become ratPoint, raAtPoint, servPoint and faclPoint.
   */
  private void applyDraft(HotelCommentSubmitCacheBean cacheBean,HotelCommentSubmitResponse responseModel){
    //点评草稿
    HotelDraftCommentInfoModel draftInfoModel = responseModel.commentDraftInfo;
    cacheBean.luckDrawUrl = draftInfoModel.draftId;
    cacheBean.searchKeyword = draftInfoModel.writingTitle;
    cacheBean.remark = draftInfoModel.writingContent;
    cacheBean.commentType = (int) draftInfoModel.hotelId;
    cacheBean.orderId = draftInfoModel.orderId;
    cacheBean.userNickname = draftInfoModel.advantage;
    cacheBean.commentContent = draftInfoModel.disadvantage;
    // Only a non-empty identity replaces selectedSubmitModel; otherwise the bean keeps its earlier
    // selection.
    if (!StringUtil.emptyOrNull(draftInfoModel.userIdentity)){
      cacheBean.selectedSubmitModel = new CommentSubmitViewModel();
      cacheBean.selectedSubmitModel.dataValue = draftInfoModel.userIdentity;
    }
    cacheBean.avgPointSecond = draftInfoModel.ratingPosit;
    cacheBean.avgPointFourth = draftInfoModel.ratingCostBenefit;
    cacheBean.avgPointFirst = draftInfoModel.ratingRoom;
    cacheBean.avgPointThird = draftInfoModel.ratingService;
    // Clearing first makes the draft's images replace, not extend, the bean's list.
    cacheBean.imageInfoList.clear();
    cacheBean.imageInfoList.addAll(draftInfoModel.imageInfoList);
  }
}
