/*
 * Fetches the comments tied to one order of a hotel. It reuses the paging and list handling of
 * HotelCommentSearchTask and only turns its request into an order search.
 */
package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;

/**
 * 订单详情查询 点评获取TASK
 */
public class HotelCommentOrderSearchTask extends HotelCommentSearchTask {

    /**
     * 订单ID
     */
    private long orderId;

    public HotelCommentOrderSearchTask(int hotelId, long orderId) {
        super(hotelId);
        this.orderId = orderId;
    }

    @Override
    protected HotelCommentSearchRequest buildSearchRequest() {
        HotelCommentSearchRequest request = super.buildSearchRequest();
        request.searchInfoModel.searchType = 2;
        // The long id is sent as its decimal text; for example 4012 becomes "4012".
        request.searchInfoModel.orderIdList = orderId + "";
        return request;
    }

    @Override
    protected void appendComments(HotelCommentSearchRequest loadMoreRequest, HotelCommentSearchResponse response) {
        super.appendComments(loadMoreRequest, response);
    }

}
