/*
 * Acts as the processor for CommentSender.sendCommentImages. handleRequest casts the request and
 * returns interceptRequest's answer, which here is always false, so the network call always goes
 * out. handleResponse casts the reply and stores it as imagesResponse on the list cache bean given
 * to the constructor.
 */
package ctrip.android.hotel.comment.cache;

import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.model.GetHotelCommentImagesRequest;
import ctrip.android.hotel.model.GetHotelCommentImagesResponse;
import ctrip.android.hotel.sender.hotel.ServiceProcessor;
import ctrip.business.CtripBusinessBean;

/**
 * 获取点评图片信息
 */
public class CommentImagesProcessor extends ServiceProcessor<GetHotelCommentImagesRequest, GetHotelCommentImagesResponse> {
    private HotelCommentListCacheBean cacheBean;

    public CommentImagesProcessor(HotelCommentListCacheBean cacheBean) {
        this.cacheBean = cacheBean;
    }

    @Override
    public boolean handleRequest(CtripBusinessBean bean) {
        return interceptRequest((GetHotelCommentImagesRequest)bean);
    }

    @Override
    public void handleResponse(CtripBusinessBean bean) {
        saveResponse((GetHotelCommentImagesResponse)bean);
    }

    /**
     * Returning true here would make sendCommentImages skip the network call and send no request.
     */
    public boolean interceptRequest(GetHotelCommentImagesRequest request){
        return false;
    }

    public void saveResponse(GetHotelCommentImagesResponse response){
        cacheBean.imagesResponse = response;
    }
}
