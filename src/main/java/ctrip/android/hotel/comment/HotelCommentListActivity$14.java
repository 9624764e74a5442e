package ctrip.android.hotel.comment;

import ctrip.android.basebusiness.sotp.models.ResponseModel;

class HotelCommentListActivity$14 extends HotelCommentListActivity.CommentDataCallback {

    final HotelCommentListActivity this$0;

    
    HotelCommentListActivity$14(HotelCommentListActivity commentlistactivity) {
        commentlistactivity.super();
        this$0 = commentlistactivity;
    }

    public void bussinessSuccess(String s, ResponseModel responsemodel, boolean flag) {
        super.bussinessSuccess(s, responsemodel, flag);
        // After the base callback has handled a successful load, jump back to the first row.
        this$0.listView.setSelection(0);
    }
}
