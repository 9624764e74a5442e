/*
 * A singleton sender with two requests for the comment success page. Each request fills the
 * HotelCommentResultCacheBean it is given. Both build a result model named after their method,
 * send a single request entity, and in the success callback copy response fields into the bean. On
 * failure the bean stays as it was and the callback returns false. The result model is returned as
 * soon as the request is handed to senderService.
 */
package ctrip.android.hotel.comment.c;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.model.HotelCommentEncourageInfoRequest;
import ctrip.android.hotel.comment.model.HotelCommentEncourageInfoResponse;
import ctrip.android.hotel.model.HotelWaitCommentOrderQueryRequest;
import ctrip.android.hotel.model.HotelWaitCommentOrderQueryResponse;
import ctrip.android.hotel.sender.hotel.HotelSender;
import ctrip.business.BusinessRequestEntity;

/**
 * 点评成功页请求：入口信息与待点评数量
 */
public class HotelCommentSuccessSender extends HotelSender {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HotelCommentSuccessSender instance = null;

    private HotelCommentSuccessSender(){}

    public static HotelCommentSuccessSender getInstance(){
        if (instance == null){
            instance = new HotelCommentSuccessSender();
        }
        return instance;
    }

    /**
     * 加载入口信息：填入 wantToCommentArrayList 与 viewMoreUrl
     */
    public SenderResultModel loadEncourageInfo(final HotelCommentResultCacheBean cacheBean){
        SenderResultModel result = createSenderResult("loadEncourageInfo");
        HotelCommentEncourageInfoRequest request = new HotelCommentEncourageInfoRequest();
        // The bean must already carry the hotel and order ids before the call, because they are
        // read here when the request is built.
        request.hotelId = cacheBean.hotelId;
        request.orderId = cacheBean.orderId;
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        entity.setRequestBean(request);
        SenderCallBack callBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int index) {
                // index selects this request's response in the task. The cast assumes the response
                // bean is the encourage-info type.
                HotelCommentEncourageInfoResponse response = (HotelCommentEncourageInfoResponse) task.getResponseEntityArr()[index].getResponseBean();
                // The bean takes the response's own list object, not a copy of its items.
                cacheBean.wantToCommentArrayList = response.wantToCommentList;
                cacheBean.viewMoreUrl = response.viewMoreUrl;
                return true;
            }

            @Override
            public boolean senderFail(SenderTask task, int index) {
                // A failed request leaves wantToCommentArrayList and viewMoreUrl as they were.
                return false;
            }
        };
        senderService(result, callBack, new BusinessRequestEntity[]{entity});
        return result;
    }

    /**
     * 待点评数量：填入 waitCommentCount
     */
    public SenderResultModel loadWaitCommentCount(final HotelCommentResultCacheBean cacheBean){
        SenderResultModel result = createSenderResult("loadWaitCommentCount");
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        // The count request is sent with its default fields; nothing from the bean goes into it.
        entity.setRequestBean(new HotelWaitCommentOrderQueryRequest());
        SenderCallBack callBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int index) {
                HotelWaitCommentOrderQueryResponse response = (HotelWaitCommentOrderQueryResponse) task.getResponseEntityArr()[index].getResponseBean();
                // Only the total count is kept from the response.
                cacheBean.waitCommentCount = response.totalCount;
                return true;
            }

            @Override
            public boolean senderFail(SenderTask task, int index) {
                // On failure waitCommentCount keeps its previous value.
                return false;
            }
        };
        senderService(result, callBack, new BusinessRequestEntity[]{entity});
        return result;
    }
}
