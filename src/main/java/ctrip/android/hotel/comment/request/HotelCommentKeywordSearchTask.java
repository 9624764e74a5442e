/*
 * Searches a hotel's comments for the keyword in HotelCommentKeywordCacheBean.sortText, paging
 * through HotelCommentSearchTask. After each page it publishes the accumulated list, and on page 1
 * the total, on that cache bean.
 */
package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.bean.HotelCommentKeywordCacheBean;
import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;

import java.util.ArrayList;

/**
 * 酒店点评关键词搜索 TASK
 */
public class HotelCommentKeywordSearchTask extends HotelCommentSearchTask {

    private HotelCommentKeywordCacheBean searchBean;

    public HotelCommentKeywordSearchTask(HotelCommentKeywordCacheBean cacheBean) {
        super(cacheBean.hotelId);
        searchBean = cacheBean;
    }

    @Override
    protected HotelCommentSearchRequest buildSearchRequest() {
        HotelCommentSearchRequest request = super.buildSearchRequest();
        request.searchInfoModel.keyWord = searchBean.sortText;
        return request;
    }

    @Override
    protected void appendComments(HotelCommentSearchRequest request, HotelCommentSearchResponse response) {
        super.appendComments(request, response);
        // The cache bean gets the task's whole accumulated list after every page, not just the new
        // page.
        searchBean.commentViewModels = commentList;
        if (request.sortingInfoModel.pageIndex == 1) {
            // The first page carries the number of comments with the keyword.
            searchBean.commentTotal = response.commentTotal;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // The cache bean's list is replaced as well, so it does not keep showing comments loaded
        // before the reset.
        searchBean.commentViewModels = new ArrayList<>();
    }
}
