/*
 * Loads a hotel's comments page by page and keeps every loaded comment in commentList for
 * subclasses to read. buildRequest and getLastRequest are final. The first call, or the first
 * after reset, gets a page-1 request from the overridable buildSearchRequest. Later calls move
 * that same request to the next page and take the expiry type the previous response named. Each
 * successful page passes through appendComments, which subclasses extend, and mHasMore compares
 * the number loaded with the response's comment count.
 */
package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;
import ctrip.android.hotel.model.basicModel.BasicFilterSettingModel;
import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;
import ctrip.android.hotel.viewmodel.utils.HotelCommentUtil;
import ctrip.android.hotel.viewmodel.utils.HotelUtil;
import ctrip.business.CtripBusinessBean;
import ctrip.business.enumclass.BasicDirectionTypeEnum;
import ctrip.business.login.CtripLoginManager;
import ctrip.foundation.util.Cloner;

import java.util.ArrayList;

/**
 * 酒店点评模块 点评获取TASK
 */
public class HotelCommentSearchTask extends HotelSenderTask {

    /**
     * 酒店ID
     */
    private int hotelId;

    /**
     * 点评列表
     */
    protected ArrayList<HotelCommentViewModel> commentList = new ArrayList<>();

    private HotelCommentSearchRequest searchRequest;
    private HotelCommentSearchResponse searchResponse;
    /**
     * 模块配置获取器
     */
    private HotelCommentUtil.HotelModuleConfigGetter configGetter = new HotelCommentUtil.HotelModuleConfigGetter();

    public HotelCommentSearchTask(int hotelId) {
        this.hotelId = hotelId;
    }

    @Override
    public final CtripBusinessBean buildRequest() {
        if (searchResponse == null) {
            searchRequest = buildSearchRequest();
        } else {
            searchRequest.sortingInfoModel.pageIndex++;
            // Each next page sends the expiry type given by the last successful response, while
            // page 1 always sends 0.
            searchRequest.expiredType = searchResponse.nextPageExpiredType;
        }
        return searchRequest;
    }

    @Override
    public final CtripBusinessBean getLastRequest() {
        return searchRequest;
    }

    protected HotelCommentSearchRequest buildSearchRequest() {
        HotelCommentSearchRequest request = new HotelCommentSearchRequest();
        request.hotelId = hotelId;
        request.sortingInfoModel = new BasicFilterSettingModel();
        request.sortingInfoModel.pageIndex = 1;
        request.sortingInfoModel.orderBy = 1;
        request.sortingInfoModel.direction = BasicDirectionTypeEnum.DESC;
        request.operationType = 0;
        request.controlBitMap |= 6;
        request.expiredType = 0;
        request.limitImageMaxNumber = -1;
        if (CtripLoginManager.isNonMemberLogin()) {
            request.hotelUserInfoModel.flag |= 1;
        }
        request.clientEnvironmentInfo = HotelUtil.getDeviceInfo();
        return request;
    }

    @Override
    public final void onSenderSuccess(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderSuccess(request, response);
        HotelCommentSearchRequest loadMoreRequest = (HotelCommentSearchRequest) request;
        searchResponse = (HotelCommentSearchResponse) response;
        // commentList is updated before mHasMore is set because the check counts the merged list.
        // With 20 comments loaded and a commentCount of 45 another page is allowed; at 45 it
        // stops.
        appendComments(loadMoreRequest, searchResponse);
        //判断是否有下一页
        mHasMore = commentList.size() < searchResponse.commentCount;
    }

    @Override
    public void onSenderFail(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderFail(request, response);
        // A next page that failed is asked for again by the next call, not skipped.
        if (searchResponse != null) {
            searchRequest.sortingInfoModel.pageIndex--;
        }
    }

    @Override
    public void reset() {
        // The next buildRequest then starts again from page 1 with an empty list.
        mHasMore = true;
        searchResponse = null;
        commentList = new ArrayList<>();
    }

    protected void appendComments(HotelCommentSearchRequest loadMoreRequest, HotelCommentSearchResponse response) {
        ArrayList<HotelCommentViewModel> comments = HotelCommentViewModel.changeModel(response.commentDetailList, configGetter);
        // The first page replaces the list outright. Later pages are appended to the list Cloner
        // returns for the current one, and that list is assigned to commentList, so commentList is
        // reassigned rather than added to directly.
        if (commentList.isEmpty()) {
            commentList = comments;
        } else {
            ArrayList<HotelCommentViewModel> old = (ArrayList<HotelCommentViewModel>) new Cloner().clone(commentList);
            old.addAll(comments);
            commentList = old;
        }
    }

}
