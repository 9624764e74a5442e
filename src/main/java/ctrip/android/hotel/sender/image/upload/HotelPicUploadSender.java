package ctrip.android.hotel.sender.image.upload;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.model.model.HotelImageSubCategory;
import ctrip.android.hotel.sender.hotel.HotelSender;
import ctrip.android.hotel.viewmodel.image.upload.HotelPicUploadCacheBean;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.CtripBusinessBean;

import java.util.ArrayList;

/**
 * 酒店图片上传相关请求
 */
public class HotelPicUploadSender extends HotelSender {
    private static HotelPicUploadSender instance;

    private HotelPicUploadSender() {
    }

    public static synchronized HotelPicUploadSender getInstance() {
        if (instance == null) {
            instance = new HotelPicUploadSender();
        }
        return instance;
    }

    /**
     * 图片分类请求
     */
    public static class HotelImageCategoryRequest extends CtripBusinessBean {
        public int hotelId = 0;
    }

    /**
     * 图片分类响应
     */
    public static class HotelImageCategoryResponse extends CtripBusinessBean {
        public ArrayList<HotelImageSubCategory> subCategoryList = new ArrayList<>();
    }

    /**
     * On success the given list is refilled with the hotel's image categories.
     */
    public SenderResultModel sendHotelImageCategoryInfos(HotelPicUploadCacheBean cacheBean, final ArrayList<HotelImageSubCategory> categories) {
        SenderResultModel result = createSenderResult("sendHotelImageCategoryInfos");
        HotelImageCategoryRequest request = new HotelImageCategoryRequest();
        request.hotelId = cacheBean.commentHotelId;
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        entity.setRequestBean(request);
        SenderCallBack callBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int index) {
                HotelImageCategoryResponse response = (HotelImageCategoryResponse) task.getResponseEntityArr()[index].getResponseBean();
                categories.clear();
                categories.addAll(response.subCategoryList);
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
