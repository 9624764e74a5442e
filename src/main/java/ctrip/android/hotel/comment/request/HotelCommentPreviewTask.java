/*
 * Loads a preview of a hotel's comment groups, using the paging, response handling and cache
 * updates of HotelCommentGroupSearchTask but a request of its own. That request differs from the
 * parent's full search by a page size of 1 and by its control and type bitmaps. buildRequest is
 * overridden to call this class's private buildGroupSearchRequest, because the parent's method of
 * that name is private and so is not overridden.
 */
package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchRequest;
import ctrip.android.hotel.model.basicModel.BasicFilterSettingModel;
import ctrip.android.hotel.comment.model.model.HotelCommentGroupSearchInformationModel;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.viewmodel.utils.HotelUtil;
import ctrip.business.CtripBusinessBean;
import ctrip.business.login.CtripLoginManager;

/**
 * 酒店点评集合预览 TASK
 */
public class HotelCommentPreviewTask extends HotelCommentGroupSearchTask {

    public HotelCommentPreviewTask(HotelCommentListCacheBean cache) {
        super(cache);
    }

    /**
     * Paging follows the parent: the first call, or the first after reset, builds a new request,
     * and later calls move the kept request to the next page.
     */
    @Override
    public CtripBusinessBean buildRequest() {
        if (groupResponse == null) {
            groupRequest = buildGroupSearchRequest();
        } else {
            groupRequest.sortingInfoModel.pageIndex++;
        }
        return groupRequest;
    }

    private HotelCommentGroupSearchRequest buildGroupSearchRequest() {
        HotelCommentGroupSearchRequest request = new HotelCommentGroupSearchRequest();
        request.hotelId = cacheBean.hotelId;
        request.hotelType = cacheBean.hotelDataType == HotelConstant.HotelDataType.OverseasHotel ? 2 : 1;

        request.sortingInfoModel = new BasicFilterSettingModel();
        request.sortingInfoModel.pageIndex = 1;
        // A page size of 1 is set only here; the parent's request sets no page size.
        request.sortingInfoModel.pageSize = 1;

        request.searchInfoModel = new HotelCommentGroupSearchInformationModel();
        request.searchInfoModel.controlBitMap |= 6;
        request.searchInfoModel.getTypeBitMap = 40;
        cacheBean.fillSearchRequest(request);
        if (CtripLoginManager.isNonMemberLogin()) {
            request.hotelUserInfoModel.flag |= 1;
        }
        request.clientEnvironmentInfo = HotelUtil.getDeviceInfo();

        if (cacheBean.topCommentId > 0) {
            request.searchInfoModel.topSetCommentIdList = String.valueOf(cacheBean.topCommentId);
        }

        if (cacheBean.starType != null) {
            request.hotelStar = cacheBean.starType.getValue();
        }

        return request;
    }
}
