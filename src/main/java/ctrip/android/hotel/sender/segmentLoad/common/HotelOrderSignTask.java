package ctrip.android.hotel.sender.segmentLoad.common;

import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;
import ctrip.business.CtripBusinessBean;

/**
 * 订单签到状态 TASK
 */
public class HotelOrderSignTask extends HotelSenderTask {

    /**
     * 签到状态请求
     */
    public static class HotelOrderSignRequest extends CtripBusinessBean {
        public long orderId = 0;
        /**
         * true: sign now; false: only ask for the status
         */
        public boolean isSign = false;
        public boolean isAutoSign = false;
    }

    /**
     * 签到状态响应；signStatus 0 表示无需签到
     */
    public static class HotelOrderSignResponse extends CtripBusinessBean {
        public int signStatus = 0;
        public String signMessage = "";
        public String signUrl = "";
    }

    private final long orderId;
    private final boolean isSign;
    private final boolean isAutoSign;

    public int mSignStatus = 0;
    public String mSignMessage = "";
    public String mSignUrl = "";

    public HotelOrderSignTask(long orderId, int sourceType, boolean isSign, boolean isAutoSign) {
        this.orderId = orderId;
        this.isSign = isSign;
        this.isAutoSign = isAutoSign;
    }

    @Override
    public CtripBusinessBean buildRequest() {
        HotelOrderSignRequest request = new HotelOrderSignRequest();
        request.orderId = orderId;
        request.isSign = isSign;
        request.isAutoSign = isAutoSign;
        return request;
    }

    @Override
    public CtripBusinessBean getLastRequest() {
        return null;
    }

    @Override
    public void onSenderSuccess(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderSuccess(request, response);
        HotelOrderSignResponse signResponse = (HotelOrderSignResponse) response;
        mSignStatus = signResponse.signStatus;
        mSignMessage = signResponse.signMessage;
        mSignUrl = signResponse.signUrl;
    }

    @Override
    public void reset() {
        mSignStatus = 0;
        mSignMessage = "";
        mSignUrl = "";
    }
}
