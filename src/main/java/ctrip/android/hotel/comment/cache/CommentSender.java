/*
 * Builds the comment list state for a hotel and fetches data for it. parseCacheBean turns the page
 * Uri's query parameters into a fresh HotelCommentListCacheBean. sendCommentRule and
 * sendCommentImages then read hotelId, hotelDataType and commentCount from that bean to build
 * their requests. Each send method returns its SenderResultModel at once and acts only in its
 * success callback. The rule reply is copied into the bean's ruleViewModel, while the image reply
 * goes to a ServiceProcessor, which also decides whether the image request is sent at all. Failed
 * calls change nothing.
 */
package ctrip.android.hotel.comment.cache;

import android.net.Uri;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentRuleViewModel;
import ctrip.android.hotel.model.GetHotelCommentImagesRequest;
import ctrip.android.hotel.model.GetHotelCommentImagesResponse;
import ctrip.android.hotel.model.HotelOrderCommentRuleSearchRequest;
import ctrip.android.hotel.model.HotelOrderCommentRuleSearchResponse;
import ctrip.android.hotel.model.model.CommentAvgPointInformationModel;
import ctrip.android.hotel.sender.hotel.HotelSender;
import ctrip.android.hotel.sender.hotel.ServiceProcessor;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.business.BusinessRequestEntity;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

/**
 * 点评相关请求接口
 */
public class CommentSender extends HotelSender {
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static CommentSender instance = null;

    private CommentSender(){}

    public static CommentSender getInstance(){
        if (instance == null){
            instance = new CommentSender();
        }
        return instance;
    }

    public HotelCommentListCacheBean parseCacheBean(Uri uri){
        HotelCommentListCacheBean cacheBean = new HotelCommentListCacheBean();
        // Parameters c1 to c9 come from this map; an absent key yields null, which each step below
        // handles separately.
        HashMap<String, String> map = CtripURLUtil.getValueMap(uri);
        int hotelId = StringUtil.toInt(map.get("c1"));
        // Any negative parsed id is stored as 0; e.g. c1=-5 gives hotelId 0.
        cacheBean.hotelId = hotelId < 0 ? 0:hotelId;
        String subject = map.get("c9");
        // A missing c9 becomes "", so subject on the bean is never null.
        if (subject == null){
            subject = "";
        }
        cacheBean.subject = subject;
        // 酒店类型 type 2-海外酒店 3-WiseHotel 其他-国内酒店
        int type = StringUtil.toInt(map.get("c2"));
        // Only WiseHotel reads c3 to c8: a name plus five averages, each kept as a string and
        // defaulting to "0.0" when absent. c4 to c8 fill custPoint, raAtPoint, ratPoint,
        // servicePoint and faclPoint in that order. For example, c4=4.7 with no c5 gives custPoint
        // "4.7" and raAtPoint "0.0".
        if (type == 3){
            cacheBean.hotelDataType = HotelConstant.HotelDataType.WiseHotel;
            String hotelName = "";
            if (map.get("c3") != null){
                hotelName = map.get("c3");
            }
            cacheBean.hotelName = hotelName;
            // A new avgPointInfo is built only for WiseHotel; other types keep the bean's own
            // value.
            cacheBean.avgPointInfo = new CommentAvgPointInformationModel();
            String avgPointFirst = "0.0";
            if (map.get("c4") != null) {
                avgPointFirst = map.get("c4");
            }
            cacheBean.avgPointInfo.custPoint = avgPointFirst;
            String avgPointSecond = "0.0";
            if (map.get("c5") != null) {
                avgPointSecond = map.get("c5");
            }
            cacheBean.avgPointInfo.raAtPoint = avgPointSecond;
            String avgPointThird = "0.0";
            if (map.get("c6") != null ) {
                avgPointThird = map.get("c6");
            }
            cacheBean.avgPointInfo.ratPoint = avgPointThird;
            String avgPointFourth = "0.0";
            if (map.get("c7") != null) {
                avgPointFourth = map.get("c7");
            }
            cacheBean.avgPointInfo.servicePoint = avgPointFourth;
            String avgPointFifth = "0.0";
            if (map.get("c8") != null) {
                avgPointFifth = map.get("c8");
            }
            cacheBean.avgPointInfo.faclPoint = avgPointFifth;
        }else if (type == 2){
            cacheBean.hotelDataType = HotelConstant.HotelDataType.OverseasHotel;
        }else {
            cacheBean.hotelDataType = HotelConstant.HotelDataType.NormalHotel;
        }
        // 全部标签
        cacheBean.filterType = HotelCommentListCacheBean.CommentFilterTypeEnum.ALL;

        return cacheBean;
    }

    public SenderResultModel sendCommentRule(final  HotelCommentListCacheBean cacheBean){
        SenderResultModel result = createSenderResult("sendGetHotelOrderCommentRule");
        HotelOrderCommentRuleSearchRequest request = new HotelOrderCommentRuleSearchRequest();
        request.hotelID = cacheBean.hotelId;
        // Only NormalHotel maps to 1 and OverseasHotel to 2; a WiseHotel bean leaves
        // request.hotelDataType at the request's default.
        if (cacheBean.hotelDataType == HotelConstant.HotelDataType.NormalHotel){
            request.hotelDataType = 1;
        }else if (cacheBean.hotelDataType == HotelConstant.HotelDataType.OverseasHotel){
            request.hotelDataType = 2;
        }
        request.hotelCommentTotal = cacheBean.commentCount;
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        entity.setRequestBean(request);
        SenderCallBack successCallBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int index) {
                HotelOrderCommentRuleSearchResponse responseModel = (HotelOrderCommentRuleSearchResponse) task.getResponseEntityArr()[index].getResponseBean();
                // Writes into the bean's existing ruleViewModel, so that object has to exist
                // before the reply arrives.
                fillCommentRule(cacheBean.ruleViewModel, responseModel);
                return true;
            }

            @Override
            public boolean senderFail(SenderTask task, int index) {
                return false;
            }
        };
        senderService(result, successCallBack, new BusinessRequestEntity[]{entity});
        return result;
    }

    /**
     * Copies the status and message, clamps the order id, and derives isCanComment. The negated
     * form on the flag line is the same as status == 1 || status == 2, so status 3 gives false.
     */
    private static void fillCommentRule(HotelCommentRuleViewModel viewModel, HotelOrderCommentRuleSearchResponse response){
        // userCommentStatus 为 1 或 2 时可以点评
        viewModel.userCommentStatus = response.userCommentStatus;
        // A zero or negative orderID, e.g. -1, is stored as 0.
        viewModel.orderId = response.orderID > 0 ? response.orderID : 0;
        viewModel.isCanComment = !(viewModel.userCommentStatus != 1 && viewModel.userCommentStatus != 2);
        viewModel.displayMessage = response.displayMessage;
    }

    /**
     * 获取酒店点评图片，processor 未拦截请求时才发送
     */
    public SenderResultModel sendCommentImages(final HotelCommentListCacheBean cacheBean, final ServiceProcessor<GetHotelCommentImagesRequest, GetHotelCommentImagesResponse> processor){
        GetHotelCommentImagesRequest request = new GetHotelCommentImagesRequest();
        int hotelId = cacheBean.hotelId;
        SenderResultModel result = createSenderResult("sendGetHotelCommentImages");
        request.hotelId = hotelId;
        // Asks for the first page (pageNum 0) with at most 50 images.
        request.pageNum = 0;
        request.pageSize = 50;
        //发网络请求
        if (!processor.handleRequest(request)) {
            BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
            entity.setRequestBean(request);
            SenderCallBack successCallBack = new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    GetHotelCommentImagesResponse response = (GetHotelCommentImagesResponse) task.getResponseEntityArr()[index].getResponseBean();
                    // The reply goes to the processor instead of the bean; with
                    // CommentImagesProcessor it ends up in cacheBean.imagesResponse.
                    processor.handleResponse(response);
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    return false;
                }
            };
            senderService(result, successCallBack, new BusinessRequestEntity[]{entity});
        }
        return result;
    }

}
