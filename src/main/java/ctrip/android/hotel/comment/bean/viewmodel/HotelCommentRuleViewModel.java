/*
 * Plain holder of a message, a can-comment flag, an order id and a status, defaulting to empty,
 * false, 0 and -1.
 */
package ctrip.android.hotel.comment.bean.viewmodel;

import ctrip.business.ViewModel;

public class HotelCommentRuleViewModel extends ViewModel {
    public String displayMessage = "";
    public boolean isCanComment = false;
    public long orderId = 0;
    public int userCommentStatus = -1;
}
