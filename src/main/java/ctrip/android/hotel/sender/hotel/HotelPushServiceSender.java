package ctrip.android.hotel.sender.hotel;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.viewmodel.hotel.HotelPushServiceCacheBean;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.CtripBusinessBean;

/**
 * 推送点评校验：推送里的订单是否可以点评
 */
public class HotelPushServiceSender extends HotelSender {
    private static HotelPushServiceSender instance;

    private HotelPushServiceSender() {
    }

    public static synchronized HotelPushServiceSender getInstance() {
        if (instance == null) {
            instance = new HotelPushServiceSender();
        }
        return instance;
    }

    /**
     * 推送校验请求
     */
    public static class HotelPushServiceCheckRequest extends CtripBusinessBean {
        public long orderID = 0;
        public int hotelID = 0;
    }

    /**
     * 推送校验响应
     */
    public static class HotelPushServiceCheckResponse extends CtripBusinessBean {
        public String hotelName = "";
    }

    public SenderResultModel sendGetPushServiceCheck(final HotelPushServiceCacheBean cacheBean) {
        SenderResultModel result = createSenderResult("sendGetPushServiceCheck");
        HotelPushServiceCheckRequest request = new HotelPushServiceCheckRequest();
        request.orderID = cacheBean.orderID;
        request.hotelID = cacheBean.hotelID;
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        entity.setRequestBean(request);
        SenderCallBack callBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int index) {
                HotelPushServiceCheckResponse response = (HotelPushServiceCheckResponse) task.getResponseEntityArr()[index].getResponseBean();
                cacheBean.hotelName = response.hotelName;
                return true;
            }

            @Override
            public boolean senderFail(SenderTask task, int index) {
                return false;
            }
        };
        senderService(result, callBack, new BusinessRequestEntity[]{entity});
        return result;
    }
}
