/*
 * Two static entry points into the hotel detail module. getRoomDetailFragment forwards its
 * arguments to a bus job. sendPhotoUploadInfoService fills a photo-upload request with the hotel
 * id, wraps it in a request entity and sends it through one shared HotelSender. It returns the
 * sender's result model right away, while the outcome goes to the caller's callback.
 */
package ctrip.android.hotel.bus;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.sender.hotel.HotelSender;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.CtripBusinessBean;

/**
 * 酒店详情模块的入口
 */
public class HotelDetailBusProxy {

    /**
     * One sender instance is shared by every call of this class.
     */
    private static final HotelSender sender = new HotelSender();

    /**
     * 上传照片提示请求
     */
    public static class HotelPhotoUploadInfoRequest extends CtripBusinessBean {
        /**
         * Stays 0 unless the caller sets it.
         */
        public int hotelId = 0;
    }

    /**
     * The room detail page belongs to the hotel detail module; null when that module is absent.
     */
    public static Object getRoomDetailFragment(FragmentActivity activity, Object parent, int index, Intent intent, boolean isDialog) {
        // The activity is passed twice: once as the bus context and once as the job's first
        // argument.
        return Bus.callData(activity, "hotel/room_detail_fragment", activity, parent, index, intent, isDialog);
    }

    /**
     * The response (HotelPhotoUploadInfoResponse) goes to the caller's callback.
     */
    public static SenderResultModel sendPhotoUploadInfoService(Fragment fragment, int cityId, int hotelDataType, int hotelId,
                                                               int roomId, int sourceType, int imageCount, SenderCallBack callBack) {
        // The result model is created under the method's name before sending, and the caller gets
        // it back to follow the request.
        SenderResultModel result = sender.createSenderResult("sendPhotoUploadInfoService");
        HotelPhotoUploadInfoRequest request = new HotelPhotoUploadInfoRequest();
        request.hotelId = hotelId;
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        entity.setRequestBean(request);
        // The array holds this single entity, so the request carries one bean.
        sender.senderService(result, callBack, new BusinessRequestEntity[]{entity});
        return result;
    }
}
