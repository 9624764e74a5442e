package ctrip.android.hotel.sender.segmentLoad;

import ctrip.business.CtripBusinessBean;

/**
 * 分段加载任务：buildRequest 给出下一次要发的请求，结果回到 onSenderSuccess / onSenderFail
 */
public abstract class HotelSenderTask {

    /**
     * 是否还有更多
     */
    protected boolean mHasMore = true;

    public abstract CtripBusinessBean buildRequest();

    public abstract CtripBusinessBean getLastRequest();

    public void onSenderSuccess(CtripBusinessBean request, CtripBusinessBean response) {
    }

    public void onSenderFail(CtripBusinessBean request, CtripBusinessBean response) {
    }

    public abstract void reset();

    public boolean hasMore() {
        return mHasMore;
    }
}
