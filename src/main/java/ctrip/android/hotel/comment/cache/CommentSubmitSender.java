/*
 * Prepares and sends a hotel comment submission and loads context for the submit page.
 * fillSubmitFromUri copies hotel id, order id, title and status from a Uri into
 * HotelCommentSubmitCacheBean without any network call. sendHotelDetail fetches that hotel's
 * details and passes loadTagGroupByHotel a flag that is false only for feature hotels of type 1.
 * sendSubmit turns the bean into a request that either saves a draft or posts the comment, then
 * writes the server's reply back. Two parallel keyword lists, set through the setters, give titles
 * to untitled images, so the setters should run before sendSubmit.
 */
package ctrip.android.hotel.comment.cache;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentShareInfoViewModel;
import ctrip.android.hotel.model.HotelCommentSubmitRequest;
import ctrip.android.hotel.model.HotelCommentSubmitResponse;
import ctrip.android.hotel.model.HotelDetailSearchV2Request;
import ctrip.android.hotel.model.HotelDetailSearchV2Response;
import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.android.hotel.sender.hotel.HotelSender;
import ctrip.android.hotel.view.UI.abt.HotelABTMaping;
import ctrip.android.hotel.view.common.tools.HotelPerformanceStatisticsHelper;
import ctrip.android.hotel.viewmodel.utils.HotelUtil;
import ctrip.business.BusinessRequestEntity;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentSubmitSender extends HotelSender {

  private static CommentSubmitSender instance;
  /**
   * Parallel to keywordIds: the text at index i labels the id at index i. Because the sender is a
   * singleton, the lists persist across submissions.
   */
  private ArrayList<String> keywordTexts = new ArrayList<>();
  private ArrayList<Integer> keywordIds = new ArrayList<>();

  private CommentSubmitSender() {

  }

  public static CommentSubmitSender getInstance() {
    if (instance == null) {
      instance = new CommentSubmitSender();
    }
    return instance;
  }

  /**
   * Replaces the stored elements with the given ones, so later changes to the caller's list are
   * not seen here.
   */
  public void setKeywordIds(ArrayList<Integer> keywordIds){
    this.keywordIds.clear();
    this.keywordIds.addAll(keywordIds);
  }

  public void setKeywordTexts(ArrayList<String> keywordTexts){
    this.keywordTexts.clear();
    this.keywordTexts.addAll(keywordTexts);
  }


  /**
   * Finds the id's position in keywordIds and returns the text at the same index. It returns ""
   * when the id is missing or the text list is shorter. With ids [5, 8] and texts ["Room",
   * "Lobby"], id 8 gives "Lobby" and id 9 gives "". With duplicate ids, the first match wins.
   */
  private String keywordForId(int id){
    if (keywordIds == null || keywordTexts == null){
      return "";
    }
    int index = keywordIds.indexOf(id);
    if (index < 0 || index >= keywordTexts.size()){
      return "";
    }
    return keywordTexts.get(index);
  }

  /**
   * 提交点评信息
   */
  public SenderResultModel sendSubmit(final HotelCommentSubmitCacheBean cacheBean) {
    SenderResultModel result = createSenderResult("sendSubmitHotelComments");
    HotelCommentSubmitRequest requestBean = new HotelCommentSubmitRequest();
    // commentType holds the hotel id here, because both fillSubmitFromUri and
    // CommentDraftSender.applyDraft store the hotel id in it.
    requestBean.hotelId = cacheBean.commentType;
    requestBean.orderId = cacheBean.orderId;
    requestBean.ratPoint = cacheBean.avgPointFirst;
    requestBean.raAtPoint = cacheBean.avgPointSecond;
    requestBean.servPoint = cacheBean.avgPointThird;
    requestBean.faclPoint = cacheBean.avgPointFourth;
    requestBean.subject = cacheBean.searchKeyword;
    requestBean.content = cacheBean.remark;
    requestBean.advantageContent = cacheBean.userNickname;
    requestBean.disAdvantageContent = cacheBean.commentContent;
    requestBean.commentVersion = HotelABTMaping.ABT_DPFG.fetchABTExpVersion();
    // Status 2 ORs in bit 0 (value 1); commentRuleViewModel must be non-null before this call.
    if (cacheBean.commentRuleViewModel.userCommentStatus == 2) {
      requestBean.controlBitMap |= (1 << 0);
    }
    // 存草稿：没有草稿 id 时新建，否则带上草稿 id
    if (cacheBean.isAnonymousComment) {
      if (StringUtil.emptyOrNull(cacheBean.luckDrawUrl)) {
        requestBean.controlBitMap |= (1 << 1);
      }else {
        requestBean.controlBitMap |= (1 << 3);
        requestBean.draftId = cacheBean.luckDrawUrl;
      }
    }
    if (cacheBean.selectedSubmitModel != null){
      // Without a selection, userIdentity keeps the request's default.
      requestBean.userIdentity = StringUtil.cityIDToInt(cacheBean.selectedSubmitModel.dataValue);
    }

    // 复制图片信息，标题为空时按图片分类补上
    requestBean.imageInfoList = new ArrayList<>();
    for (HotelCommentUploadImageInformationModel oldImage : cacheBean.imageInfoList) {
      HotelCommentUploadImageInformationModel newImage = new HotelCommentUploadImageInformationModel();
      newImage.imageCategory = oldImage.imageCategory;
      newImage.imageId = oldImage.imageId;
      newImage.imageTitle = oldImage.imageTitle;
      newImage.imageUrl = oldImage.imageUrl;
      // Images with category 0 or less stay untitled; an empty title with category 8 gets
      // keywordForId(8), which may itself be "".
      if (StringUtil.emptyOrNull(newImage.imageTitle) && newImage.imageCategory > 0) {
        newImage.imageTitle = keywordForId(newImage.imageCategory);
      }
      requestBean.imageInfoList.add(newImage);
    }

    // 匿名点评
    requestBean.isAnonymous = HotelUtil.isAnonymous();


    // 客户端信息
    requestBean.clientDetailInfo = HotelUtil.getClientDetailInfo();
    //点评id
    if (cacheBean.hotelCommentViewModel != null){
      requestBean.commentId = cacheBean.hotelCommentViewModel.commentId;
    }
    BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
    entity.setRequestBean(requestBean);
    SenderCallBack successCallBack = new SenderCallBack() {
      @Override
      public boolean senderSuccess(SenderTask task, int index) {
        HotelPerformanceStatisticsHelper.getInstance("o_hotel_comment_to_success").addEvent(
                "service_receive");
        HotelCommentSubmitResponse responseModel = (HotelCommentSubmitResponse) task.getResponseEntityArr()[index].getResponseBean();
        // The draft path only posts a toast to the main looper so that it shows on the UI thread,
        // whatever thread runs this callback. The bean is left untouched and no sender_parse event
        // is recorded.
        if (HotelABTMaping.ABT_HOD_DPCGX.isHitB() && cacheBean.isAnonymousComment){//存入草稿箱
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              CommonUtil.showToast("已为您保存草稿箱");
            }
          });
        } else {
          cacheBean.commentId = responseModel.commentId;
          cacheBean.orderCommitMsg = responseModel.resultMessage;
          // The server's hotelDataType is stored raw here, unlike the 1-or-2 folding in
          // CommentDraftSender.
          cacheBean.hotelDataType = responseModel.hotelDataType;
          cacheBean.hotelId = responseModel.hotelId;
          cacheBean.cityId = responseModel.cityID;
          //分享所需的信息，直接使用服务端返回的数据
          HashMap<String, String> shareMap = new HashMap<>();
          shareMap.put("share_score", responseModel.hotelScore != null ? responseModel.hotelScore : "");
          shareMap.put("share_hotel_name", responseModel.hotelName != null ? responseModel.hotelName : "");
          shareMap.put("share_recommend_remark", responseModel.hotelType != null ? responseModel.hotelType : "");
          shareMap.put("share_description", responseModel.shareDes != null ? responseModel.shareDes : "");
          shareMap.put("share_web_url", responseModel.shareUrl != null ? responseModel.shareUrl : "");
          shareMap.put("share_image_url", responseModel.hotelImageUrl != null ? responseModel.hotelImageUrl : "");
          cacheBean.shareInfoMap = HotelCommentShareInfoViewModel.setShareViewModel(shareMap);
          //点评分数
          cacheBean.commentScore = responseModel.commentScore;
          HotelPerformanceStatisticsHelper.getInstance("o_hotel_comment_to_success").addEvent(
                  "sender_parse");
          }

        return true;
      }

      @Override
      public boolean senderFail(SenderTask senderTask, int index) {
        return false;
      }
    };
    // Records service_send before queueing, so the later service_receive and sender_parse events
    // can be compared against it.
    HotelPerformanceStatisticsHelper.getInstance("o_hotel_comment_to_success").addEvent(
            "service_send");
    senderService(result, successCallBack, new BusinessRequestEntity[]{entity});
    return result;
  }

  /**
   * 从 Uri 中补全 hotelID, hotelName 等待点评的信息
   */
  public SenderResultModel fillSubmitFromUri(final HotelCommentSubmitCacheBean cacheBean, Uri uri) {
    HashMap<String, String> infoMap = CtripURLUtil.getValueMap(uri);
    int hotelID = StringUtil.toInt(infoMap.get("hotelId"));
    long orderID = StringUtil.toLong(infoMap.get("orderId"));
    String hotelName = infoMap.get("hotelName");
    int lastStatusCode = StringUtil.toInt(infoMap.get("initRate"));
    // With a null bean the Uri is still parsed and a result still returned, but nothing is stored.
    if (cacheBean != null) {
      cacheBean.commentType = hotelID;
      cacheBean.orderId = orderID;
      cacheBean.commentTitle = StringUtil.emptyOrNull(hotelName) ? "" : hotelName;
      cacheBean.statusCode = lastStatusCode;
      // When hotelNameComment is present it overrides hotelName as the title; with both present,
      // hotelNameComment wins.
      if (infoMap.get("hotelNameComment") != null) {
        cacheBean.commentTitle = infoMap.get("hotelNameComment");
      }
      if (infoMap.get("pageId") != null) {
        cacheBean.commentSubject = infoMap.get("pageId");
      }
    }

    SenderResultModel result = createSenderResult("sendSubmitHotelCommentsFromUrl");
    // Nothing is queued for this result; it is only marked with setUnSync(false) and returned to
    // the caller.
    result.setUnSync(false);
    return result;
  }
   /**
    * 通过酒店的hotelID请求这家酒店的HotelDetail信息
    */
  public SenderResultModel sendHotelDetail(final HotelCommentSubmitCacheBean cacheBean) {
     SenderResultModel result = createSenderResult("sendGetHotelDetail");
     HotelDetailSearchV2Request request = new HotelDetailSearchV2Request();
     // Reads the hotel id from commentType, so fillSubmitFromUri or a loaded draft has to set it
     // first. The stay runs from today to the next date.
     request.hotelID = cacheBean.commentType;
     request.htlBasicFilterParamsModel.checkInDate = DateUtil.getCurrentDate();
     request.htlBasicFilterParamsModel.checkOutDate = DateUtil.getNextDate();
     BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
     entity.setRequestBean(request);
     senderService(result, new SenderCallBack() {
         @Override
         public boolean senderSuccess(SenderTask senderTask, int index) {
             HotelDetailSearchV2Response response = (HotelDetailSearchV2Response) senderTask.getResponseEntityArr()[index].getResponseBean();
             boolean canComment = true;
             // A null featureHotelInfoModel, or any feature type other than 1, leaves canComment
             // true.
             if (response.featureHotelInfoModel!=null && response.featureHotelInfoModel.isFeatureHotel && 1 == response.featureHotelInfoModel.featureHotelType){
                 canComment = false;
             }
             cacheBean.loadTagGroupByHotel(canComment);
             return true;
         }

         @Override
         public boolean senderFail(SenderTask senderTask, int index) {
             // Tags are still loaded with true on failure, so the page gets tags even when details
             // are unavailable.
             cacheBean.loadTagGroupByHotel(true);
             return false;
         }
     }, new BusinessRequestEntity[]{entity});
     return result;
  }
}
