/*
 * Calls the two static parse methods of HotelOrderCommentFragement, each time on a fresh
 * HotelCommentSubmitCacheBean, and checks the fields they set. The JSON form builds a master
 * comment view model when hotelid and commentid are both given; without commentid it leaves the
 * bean as it was. The master comment gets the hotel type from hoteltype and one image per
 * '|'-separated name, and the bean gets the hotel id and name as commentType and commentTitle. The
 * Bundle form sets the hotel and order, a cut preset score, the page id and the comment rule, with
 * defaults when the rule keys are absent.
 */
package ctrip.android.hotel.comment.edit;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.view.common.constant.HotelConstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How the write-a-comment job reads its start: HotelCommentBus hands the extras to these two. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderCommentFragementTest {

    @Test
    public void jsonDataWithHotelAndCommentIdsMakesTheMasterCommentElseLeavesTheBean() throws Exception {
        HotelCommentSubmitCacheBean bean = new HotelCommentSubmitCacheBean();
        HotelOrderCommentFragement.parseIncomingDataWithJSON(bean, "{\"hotelid\":2002,\"commentid\":50020,\"hotelname\":\"海景酒店\","
                + "\"hoteltype\":2,\"roomname\":\"海景房\",\"content\":\"很好\",\"createdate\":\"20260101000000\",\"image\":\"a.jpg|b.jpg\"}");
        HotelCommentViewModel master = bean.hotelCommentViewModel;
        assertEquals(2002, master.hotelID);
        assertEquals(50020, master.commentId);
        assertEquals("海景房", master.roomName);
        assertEquals("很好", master.content);
        assertEquals("20260101000000", master.createDate);
        // hoteltype 2 gives an overseas hotel; the case below has no hoteltype and gives a normal
        // hotel.
        assertEquals(HotelConstant.HotelDataType.OverseasHotel, master.hotelType);
        assertEquals(2, master.imageInfosList.size());
        // The image string "a.jpg|b.jpg" splits on the bar into two image infos, each name
        // becoming the small image's url.
        assertEquals("b.jpg", master.imageInfosList.get(1).smallImage.imageUrl);
        // commentType takes the hotel id, 2002, and commentTitle takes the hotel name.
        assertEquals(2002, bean.commentType);
        assertEquals("海景酒店", bean.commentTitle);

        HotelCommentSubmitCacheBean domestic = new HotelCommentSubmitCacheBean();
        HotelOrderCommentFragement.parseIncomingDataWithJSON(domestic, "{\"hotelid\":1001,\"commentid\":50003}");
        assertEquals(HotelConstant.HotelDataType.NormalHotel, domestic.hotelCommentViewModel.hotelType);

        HotelCommentSubmitCacheBean noComment = new HotelCommentSubmitCacheBean();
        HotelOrderCommentFragement.parseIncomingDataWithJSON(noComment, "{\"hotelid\":1001,\"hotelname\":\"湖畔花园酒店\"}");
        // Without a commentid there is no master comment, commentType stays 0 and the title stays
        // empty.
        assertNull(noComment.hotelCommentViewModel);
        assertEquals(0, noComment.commentType);
        assertEquals("", noComment.commentTitle);
    }

    @Test
    public void bundleGivesTheOrderTheCutPresetScoreAndTheRuleWhenItIsThere() {
        Bundle extras = new Bundle();
        extras.putInt("hotelId", 1001);
        extras.putLong("orderId", 3001L);
        extras.putString("hotelName", "湖畔花园酒店");
        // The preset score 3.7 is cut, not rounded, so statusCode becomes 3.
        extras.putFloat("initRate", 3.7f);
        extras.putString("pageId", "hotel_comment_newresult");
        // The rule extras are copied into commentRuleViewModel when they are present.
        extras.putInt("ruleUserCommentStatus", 2);
        extras.putString("ruleDisplayMessage", "入住后90天内可点评");
        HotelCommentSubmitCacheBean bean = new HotelCommentSubmitCacheBean();
        HotelOrderCommentFragement.parseIncomingDataWithBundle(bean, extras);
        assertEquals(1001, bean.hotelId);
        assertEquals(1001, bean.commentType);
        assertEquals(3001L, bean.orderId);
        assertEquals("湖畔花园酒店", bean.commentTitle);
        assertEquals(3, bean.statusCode);
        assertEquals("hotel_comment_newresult", bean.commentSubject);
        assertEquals(2, bean.commentRuleViewModel.userCommentStatus);
        assertEquals("入住后90天内可点评", bean.commentRuleViewModel.displayMessage);
        // The bundle route builds no master comment.
        assertNull(bean.hotelCommentViewModel);

        Bundle plain = new Bundle();
        plain.putInt("hotelId", 1001);
        HotelCommentSubmitCacheBean noRule = new HotelCommentSubmitCacheBean();
        HotelOrderCommentFragement.parseIncomingDataWithBundle(noRule, plain);
        // Without the rule extras the rule model still exists, with status -1 and an empty
        // message; without initRate, statusCode stays 0.
        assertEquals(-1, noRule.commentRuleViewModel.userCommentStatus);
        assertEquals("", noRule.commentRuleViewModel.displayMessage);
        assertEquals(0, noRule.statusCode);
    }
}
