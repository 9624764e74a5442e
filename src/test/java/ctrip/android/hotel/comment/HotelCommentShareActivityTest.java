/*
 * Calls the app's bus to show the share dialog for one comment, passing score, hotel name,
 * recommendation, text, link and image in that order. It then reads the per-channel share models
 * back through the data source listener of CTShare.lastShare. The WeChat friend model keeps title,
 * text, link and image apart, while the Weibo model folds everything into its description.
 */
package ctrip.android.hotel.comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.bus.Bus;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;

/** Bus hotel_comment/show_my_comment_share_dialog: the share models of my comment, per channel. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentShareActivityTest {

    @Test
    public void shareHandsEachChannelItsModel() {
        startApp();
        Bus.callData(host(), "hotel_comment/show_my_comment_share_dialog",
                "4.8", "湖畔花园酒店", "推荐", "湖景很美", "http://127.0.0.1/c?id=1", "http://127.0.0.1/h.jpg");
        // Every channel's model comes from this one listener, chosen by share type.
        CTShare.CTShareDataSourceListener source = CTShare.lastShare.dataSourceListener;
        CTShareModel friend = source.getShareModel(CTShare.CTShareType.CTShareTypeWeixinFriend);
        // The title is the score, a comma, the hotel name, a space and the recommendation: "4.8" +
        // "," + "湖畔花园酒店" + " " + "推荐".
        assertEquals("4.8,湖畔花园酒店 推荐", friend.title);
        assertEquals("湖景很美", friend.description);
        assertEquals("http://127.0.0.1/c?id=1", friend.webURL);
        assertEquals("http://127.0.0.1/h.jpg", friend.imageURL);
        CTShareModel weibo = source.getShareModel(CTShare.CTShareType.CTShareTypeSinaWeibo);
        // Weibo leaves the title empty and puts all the text into the description.
        assertEquals("", weibo.title);
        // The description is the topic tag, the friend title, a full stop, the comment text, then
        // the mention and a trailing comma.
        assertEquals("#携程旅行# 4.8,湖畔花园酒店 推荐。湖景很美 @携程旅行，", weibo.description);
    }
}
