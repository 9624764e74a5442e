package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.model.HotelCommentUsefulSubmitRequest;
import ctrip.android.hotel.sender.database.cache.HotelCacheableDB;
import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;
import ctrip.business.CtripBusinessBean;

/**
 * 点评有用TASK
 */
public class HotelCommentUsefulTask extends HotelSenderTask {

    private HotelCommentViewModel viewModel;

    /**
     * The count and button state change at construction, before any request is sent. On failure
     * the database record, usefulCount and the disabled button are undone.
     */
    public HotelCommentUsefulTask(HotelCommentViewModel model) {
        viewModel = model;
        viewModel.isUsefulButtonEnable = false;
        viewModel.usefulCount += 1;
        HotelCacheableDB.instance().addUsefulComment(model.commentId);
    }

    @Override
    public CtripBusinessBean buildRequest() {
        HotelCommentUsefulSubmitRequest request = new HotelCommentUsefulSubmitRequest();
        request.hotelId = viewModel.hotelID;
        request.commentId = viewModel.commentId;
        return request;
    }

    @Override
    public CtripBusinessBean getLastRequest() {
        return null;
    }

    @Override
    public void onSenderFail(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderFail(request, response);
        // The comment id is removed from the local useful store and the count and button are
        // restored, so the comment can be marked again.
        HotelCacheableDB.instance().removeUsefulComment(viewModel.commentId);
        viewModel.isUsefulButtonEnable = true;
        viewModel.usefulCount -= 1;
    }

    @Override
    public void reset() {

    }
}
