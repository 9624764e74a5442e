package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.model.HotelWaitCommentOrderQueryRequest;
import ctrip.android.hotel.model.HotelWaitCommentOrderQueryResponse;
import ctrip.android.hotel.model.model.HotelWaitCommentInfoModel;
import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;
import ctrip.business.CtripBusinessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待点评订单查询TASK
 */
public class HotelWaitCommentQueryTask extends HotelSenderTask {

    private String title = "全部待点评酒店";
    private List<HotelWaitCommentInfoModel> waitCommentList = new ArrayList<>(10);

    @Override
    public CtripBusinessBean buildRequest() {
        HotelWaitCommentOrderQueryRequest request = new HotelWaitCommentOrderQueryRequest();
        return request;
    }

    @Override
    public void onSenderSuccess(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderSuccess(request, response);
        HotelWaitCommentOrderQueryResponse queryResponse = (HotelWaitCommentOrderQueryResponse) response;
        // The count is shown in the title only when it is positive; otherwise the default title
        // is shown.
        if (queryResponse.totalCount > 0) {
            title = "全部待点评酒店(" + queryResponse.totalCount + ")";
        } else {
            title = "全部待点评酒店";
        }
        // The list is cleared on every success, so a null or empty server list leaves it empty.
        waitCommentList.clear();
        if (queryResponse.waitCommentList != null && queryResponse.waitCommentList.size() > 0) {
            waitCommentList.addAll(queryResponse.waitCommentList);
        }
    }

    public List<HotelWaitCommentInfoModel> getWaitCommentList() {
        return waitCommentList;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void reset() {
        // reset restores the default title and starts a new, empty list; a list handed out before
        // is left as it was.
        title = "全部待点评酒店";
        waitCommentList = new ArrayList<>(10);
    }

    @Override
    public CtripBusinessBean getLastRequest() {
        return null;
    }

}
