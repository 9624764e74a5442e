/*
 * Sends the text the user types, together with the cache bean's hotelId, as a keyword search
 * request. When the reply arrives, it replaces the bean's keywordList with the server's list.
 * sendKeywordSearch returns its SenderResultModel right away and writes to the bean only inside
 * the success callback. A failed call leaves the previous keywordList in place.
 */
package ctrip.android.hotel.comment.cache;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.comment.bean.HotelCommentKeywordCacheBean;
import ctrip.android.hotel.model.HotelCommentKeywordSearchRequest;
import ctrip.android.hotel.model.HotelCommentKeywordSearchResponse;
import ctrip.android.hotel.sender.hotel.HotelSender;
import ctrip.business.BusinessRequestEntity;

public class CommentKeywordSender extends HotelSender {
    /**
     * Created on the first getInstance call; every caller after that shares the same sender.
     */
    private static CommentKeywordSender instance = null;

    private CommentKeywordSender() {
    }

    public static CommentKeywordSender getInstance() {
        if (instance == null) {
            instance = new CommentKeywordSender();
        }
        return instance;
    }


    /**
     * 酒店点评关键词输入接口
     */
    public SenderResultModel sendKeywordSearch(final HotelCommentKeywordCacheBean cacheBean, String keyword) {
        SenderResultModel result = createSenderResult("sendGetKeywordAutoCompleteByInput");
        HotelCommentKeywordSearchRequest requestBean = new HotelCommentKeywordSearchRequest();
        requestBean.hotelId = cacheBean.hotelId;
        requestBean.keyWord = keyword;
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        entity.setRequestBean(requestBean);
        SenderCallBack callback = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int requestIndex) {
                HotelCommentKeywordSearchResponse responseModel = (HotelCommentKeywordSearchResponse) task.getResponseEntityArr()[requestIndex].getResponseBean();
                // Stores the response's list object as is, without copying, so the bean's list is
                // the response's list.
                cacheBean.keywordList = responseModel.keywordList;
                return true;
            }

            @Override
            public boolean senderFail(SenderTask senderTask, int index) {
                return false;
            }
        };
        senderService(result, callback, new BusinessRequestEntity[]{entity});
        return result;
    }

}
