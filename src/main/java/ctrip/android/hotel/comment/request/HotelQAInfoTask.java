/*
 * Requests a hotel's question-and-answer information in a single call, with no paging, and stores
 * it in the shared HotelCommentResultCacheBean.
 */
package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.model.HotelQuestionAndAnswerInfoServiceSearchRequest;
import ctrip.android.hotel.model.HotelQuestionAndAnswerInfoServiceSearchResponse;
import ctrip.android.hotel.model.model.DetailTagExtendServiceBasicInfoAQ;
import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;
import ctrip.business.CtripBusinessBean;

public class HotelQAInfoTask extends HotelSenderTask {
    private HotelCommentResultCacheBean cacheBean;

    public HotelQAInfoTask(HotelCommentResultCacheBean cacheBean){
        this.cacheBean = cacheBean;
    }

    @Override
    public CtripBusinessBean buildRequest() {
        // A new request is built on every call from the cache bean's hotel id and data type.
        // getLastRequest returns null, so no request is kept for resending.
        HotelQuestionAndAnswerInfoServiceSearchRequest request = new HotelQuestionAndAnswerInfoServiceSearchRequest();
        request.hotelID = cacheBean.hotelId;
        request.hotelType = cacheBean.hotelDataType;
        request.sourcePage = 1;
        return request;
    }

    @Override
    public void onSenderSuccess(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderSuccess(request, response);
        HotelQuestionAndAnswerInfoServiceSearchResponse qaResponse = (HotelQuestionAndAnswerInfoServiceSearchResponse) response;
        // A null response leaves any earlier value in the cache bean in place.
        if (qaResponse!=null){
            cacheBean.hotelQAInfoList = qaResponse.tabBasicInfo;
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public CtripBusinessBean getLastRequest() {
        return null;
    }

    /**
     * Reads straight from the cache bean, so it returns whatever was stored there last, by this
     * task or by any other holder of the bean.
     */
    public DetailTagExtendServiceBasicInfoAQ getQAInfo(){
        return cacheBean.hotelQAInfoList;
    }
}
