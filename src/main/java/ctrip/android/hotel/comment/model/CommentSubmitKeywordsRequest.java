/*
 * Request that submits comment keywords for the hotel in hotelID, under service code "15005520".
 */
package ctrip.android.hotel.comment.model;

import ctrip.android.hotel.model.common.HotelCommonSimpleIntRequest;

/**
 * 提交点评关键字
 */
public class CommentSubmitKeywordsRequest extends HotelCommonSimpleIntRequest {
    public CommentSubmitKeywordsRequest()
    {
        super("15005520");
    }
    public int hotelID = 0;
}
