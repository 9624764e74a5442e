/*
 * Fetches one comment by its id and puts the fresh copy in place of the matching entry in a list
 * owned by the caller. It reuses the paging and conversion of HotelCommentSearchTask and only
 * switches the request to an id search with the id as a string. After each page, the first
 * converted comment replaces the matching entry in targetList and takes over that entry's hotel
 * id, hotel name, hotel type and highlight positions.
 */
package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;

import java.util.List;

/**
 * 点评Id查询 点评获取TASK
 */
public class HotelCommentIdSearchTask extends HotelCommentSearchTask {

    /**
     * 点评ID
     */
    private int commentId;
    private List<HotelCommentViewModel> targetList;

    /**
     * targetList belongs to the caller and is edited in place.
     */
    public HotelCommentIdSearchTask(int hotelId, int commentId, List<HotelCommentViewModel> targetList) {
        super(hotelId);
        this.commentId = commentId;
        this.targetList = targetList;
    }

    @Override
    protected HotelCommentSearchRequest buildSearchRequest() {
        HotelCommentSearchRequest request = super.buildSearchRequest();
        request.searchInfoModel.searchType = 3;
        request.searchInfoModel.commentIdList = String.valueOf(commentId);
        return request;
    }

    @Override
    protected void appendComments(HotelCommentSearchRequest loadMoreRequest, HotelCommentSearchResponse response) {
        super.appendComments(loadMoreRequest, response);
        // commentList holds every comment loaded so far, so get(0) is the first comment of the
        // first page. targetList is walked from its end, so only the last entry with that id is
        // replaced; with no match targetList is left unchanged.
        if (!commentList.isEmpty()) {
            HotelCommentViewModel commentViewModel = commentList.get(0);
            for (int i = targetList.size() - 1; i >= 0; i--) {
                HotelCommentViewModel old = targetList.get(i);
                if (old.commentId == commentViewModel.commentId) {
                    targetList.remove(i);
                    commentViewModel.hotelID = old.hotelID;
                    commentViewModel.hotelName = old.hotelName;
                    commentViewModel.hotelType = old.hotelType;
                    commentViewModel.highlightPositionList = old.highlightPositionList;
                    targetList.add(i, commentViewModel);
                    break;
                }
            }
        }
    }

}
