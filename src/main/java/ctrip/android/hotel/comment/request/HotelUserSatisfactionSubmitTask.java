/*
 * Submits a user's satisfaction scores for one hotel order and records, for the caller to read
 * through isSubmitSuccess, whether the server accepted them.
 */
package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.model.HotelUserSatisfactionScoreItemModel;
import ctrip.android.hotel.comment.model.HotelUserSatisfactionSubmitRequest;
import ctrip.android.hotel.model.common.HotelCommonSimpleResultResponse;
import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;
import ctrip.business.CtripBusinessBean;

import java.util.ArrayList;

public class HotelUserSatisfactionSubmitTask extends HotelSenderTask {

    /**
     * 酒店ID
     */
    private int hotelId;
    /**
     * 订单ID
     */
    private long orderId;
    /**
     * 满意度数据
     */
    private ArrayList<HotelUserSatisfactionScoreItemModel> scoreList;

    /**
     * False until a response arrives, so it stays false while no send has completed.
     */
    private boolean submitSuccess;

    public HotelUserSatisfactionSubmitTask(int hotelId, long orderId, ArrayList<HotelUserSatisfactionScoreItemModel> scoreList) {
        this.hotelId = hotelId;
        this.orderId = orderId;
        this.scoreList = scoreList;
    }

    @Override
    public CtripBusinessBean buildRequest() {
        HotelUserSatisfactionSubmitRequest request = new HotelUserSatisfactionSubmitRequest();
        request.hotelId = hotelId;
        request.orderId = orderId;
        // The caller's list is put into the request as given.
        request.scoreList = scoreList;
        return request;
    }

    @Override
    public void onSenderSuccess(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderSuccess(request, response);
        HotelCommonSimpleResultResponse submitResponse = (HotelCommonSimpleResultResponse) response;
        submitResponse.realServiceCodeV2 = "17601001";
        // Success needs a response result of exactly 200; any other result counts as failure even
        // though the send itself succeeded.
        submitSuccess = submitResponse.result == 200;
    }

    @Override
    public void onSenderFail(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderFail(request, response);
        // A failed send always reports false, even after an earlier success.
        submitSuccess = false;
    }

    public boolean isSubmitSuccess() {
        return submitSuccess;
    }

    /**
     * reset leaves submitSuccess as it is.
     */
    @Override
    public void reset() {

    }

    @Override
    public CtripBusinessBean getLastRequest() {
        return null;
    }

}
