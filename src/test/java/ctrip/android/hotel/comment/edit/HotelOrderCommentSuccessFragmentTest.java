/*
 * Robolectric tests for HotelOrderCommentSuccessFragment. Each test gets a result bean from the
 * result-activity test's submitted(), hosts the fragment in a bare CtripBaseActivity whose intent
 * carries that bean, then clicks views and checks visibility, texts and the next started intent. A
 * HotelModule stub on the bus records gallery data jobs. Login state and the "commentEncourage"
 * config's "abTestingResult2" value outlive a test, so tearDown resets both. The helpers opened()
 * and shown() act on the screen and root left by the latest show() call.
 */
package ctrip.android.hotel.comment.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.hotel.comment.HotelCommentListActivity;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.edit.result.HotelOrderCommentResultActivityTest;
import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.share.CTShare;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static ctrip.android.hotel.comment.edit.result.HotelOrderCommentResultActivityTest.DRAW_URL;
import static ctrip.android.hotel.comment.edit.result.HotelOrderCommentResultActivityTest.submitted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The success screen, shown by the app in its own activity with the result bean of a comment. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderCommentSuccessFragmentTest {

    /**
     * Stub bus module for "hotel"; its calls list shows whether an upload tap reached the gallery
     * data job, and a new one per test starts the list empty.
     */
    HotelOrderCommentResultActivityTest.HotelModule hotel;
    /**
     * Reassigned by every show(), so opened() and shown() act on the most recent screen.
     */
    CtripBaseActivity screen;
    View root;

    @Before
    public void setUp() {
        startApp();
        hotel = new HotelOrderCommentResultActivityTest.HotelModule();
    }

    @After
    public void tearDown() throws Exception {
        // Login is process-wide: submitted() signs the seed user in and some tests sign out
        // partway, so each test ends signed out.
        CtripLoginManager.logout();
        // The module config outlives the test; tests that switch the variant to "B" would
        // otherwise leave it for tests that run under "A".
        HotelModuleConfigManager.getModuleConfig("commentEncourage").put("abTestingResult2", "A");
    }

    /**
     * Builds a fresh CtripBaseActivity whose intent carries the bean under "cache_bean" and adds
     * the fragment with an empty argument Bundle, so the bean reaches the screen only through the
     * host's intent. Calling it twice in one test gives a new screen and root that reflect the
     * bean's changed fields and the current variant.
     */
    HotelOrderCommentSuccessFragment show(HotelCommentResultCacheBean bean) {
        Intent intent = new Intent().putExtra("cache_bean", bean);
        screen = Robolectric.buildActivity(CtripBaseActivity.class, intent).setup().get();
        HotelOrderCommentSuccessFragment fragment = HotelOrderCommentSuccessFragment.newInstance(new Bundle());
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit() only schedules the transaction; idling runs it and the work it posts, so
        // getView() returns the laid-out view.
        idle();
        root = fragment.getView();
        return fragment;
    }

    /**
     * Clicks the view and describes the next activity started from screen: an explicit intent
     * gives its short class name followed by its extras, e.g.
     * ".HotelCommentListActivityBundle[{...}]", an implicit one its data URI. If the click starts
     * nothing, started is null and this throws.
     */
    String opened(int viewId) {
        root.findViewById(viewId).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        return started.getComponent() != null ? started.getComponent().getShortClassName() + started.getExtras() : started.getDataString();
    }

    /**
     * isShown() also needs every ancestor to be visible, so a visible child inside a hidden
     * section reads as not shown.
     */
    boolean shown(int viewId) {
        return root.findViewById(viewId).isShown();
    }

    @Test
    public void screenOfASubmittedCommentShowsThePlacesToCommentAndItsEntries() throws Exception {
        // submitted() signs in and comments on order 3002; its second argument becomes the submit
        // bean's commentType, so this screen is for the overseas type.
        HotelCommentResultCacheBean bean = submitted(host(), OVERSEAS_HOTEL, 3002);
        // Set after the bean is filled, so the list intent's hotelName and the share text below
        // carry this name.
        bean.hotelName = "Harbourside Garden Hotel";
        show(bean);
        List<String> texts = texts(root);
        // Relies on traversal order: the third text in the fragment's tree carries the success
        // heading; the message prints all texts on failure.
        assertTrue(texts.toString(), texts.get(2).startsWith("点评成功"));
        ViewGroup places = (ViewGroup) root.findViewById(R.id.hotel_order_commnent_ever_goland);
        // With 3002 just commented, the one place row left is order 3001, whose click opens the
        // editor route for hotel 1001 and that order.
        assertEquals(1, places.getChildCount());
        assertEquals("湖畔花园酒店", ((TextView) places.getChildAt(0).findViewById(R.id.hotel_comment_item_landmark)).getText());
        assertTrue(shown(R.id.hotel_order_comment_check_more) && shown(R.id.hotel_order_comment_other_view));
        places.getChildAt(0).performClick();
        assertEquals("/hotel_comment/edit?hotelId=1001&orderId=3001", shadowOf(screen.getApplication()).getNextStartedActivity().getDataString());

        assertEquals("入住签到领积分", ((TextView) root.findViewById(R.id.hotel_sign_check)).getText());
        // The sign-in, answer and list routes carry the commented order 3002 or its hotel 2002;
        // the answer route adds question id 4.
        assertEquals("/rn_hotelOrderSign/main.js?CRNModuleName=OrderSign&CRNType=1&orderId=3002", opened(R.id.hotel_order_sign_check));
        // The screen turns the question's <br/> markup into line breaks.
        assertEquals("问：离机场多远？<br/>答：打车约25分钟。".replace("<br/>", "\n"),
                ((TextView) root.findViewById(R.id.hotel_comment_success_question)).getText().toString());
        assertEquals("/rn_hotelQA/main.js?CRNModuleName=QAAnswer&CRNType=1&hotelId=2002&questionId=4", opened(R.id.hotel_comment_success_answer));
        assertEquals("/rn_hotelQA/main.js?CRNModuleName=QAList&CRNType=1&hotelId=2002", opened(R.id.hotel_comment_qa_layout));
        // The list activity gets the bean's hotel name, hotelType 1, the new comment id and hotel
        // 2002 as extras.
        assertEquals(".HotelCommentListActivityBundle[{hotelName=Harbourside Garden Hotel, hotelType=1, topCommentId=" + bean.commentId + ", hotelId=2002}]",
                opened(R.id.hotel_order_comment_check));

        // Sharing goes through CTShare, whose lastShare keeps the business code and the
        // data-source listener; the SMS model is requested from that listener directly.
        root.findViewById(R.id.hotel_order_comment_share_check).performClick();
        assertEquals("HOTEL_hotel_comment_resultc_comment_share", CTShare.lastShare.businessCode);
        assertTrue(CTShare.lastShare.dataSourceListener.getShareModel(CTShare.CTShareType.CTShareTypeSMS).description.contains("Harbourside Garden Hotel"));
    }

    @Test
    public void retryAsksTheEncourageInfoAgainAfterAFailure() throws Exception {
        // Signing out after submitting makes the screen's load fail: the retry view shows and the
        // check-more section stays hidden until a signed-in retry succeeds.
        HotelCommentResultCacheBean bean = submitted(host(), DOMESTIC_HOTEL, 3001);
        CtripLoginManager.logout();
        show(bean);
        View retry = root.findViewById(R.id.ctrip_loading_retry);
        assertTrue(retry.isShown());
        assertFalse(shown(R.id.hotel_order_comment_check_more));
        CtripLoginManager.login("seed_user", "种子用户");
        retry.performClick();
        // Lets the repeated request and its reply finish before the checks.
        idle();
        assertFalse(retry.isShown());
        assertTrue(texts(root).contains("Harbourside Garden Hotel"));
    }

    @Test
    public void lotteryAndUploadEntriesFollowTheDrawUrlTheVariantAndSignIn() throws Exception {
        HotelCommentResultCacheBean bean = submitted(host(), DOMESTIC_HOTEL, 3001);
        // An empty draw URL leaves the lottery section hidden while the share and upload entries
        // show.
        bean.hotelLuckDrawUrl = "";
        show(bean);
        assertTrue(shown(R.id.hotel_order_comment_share) && shown(R.id.hotel_order_upload_layout));
        assertFalse(shown(R.id.hotel_comment_draw_layout));

        // Switched between the two show() calls, so only the second screen is built under variant
        // B, with the draw URL restored.
        HotelModuleConfigManager.getModuleConfig("commentEncourage").put("abTestingResult2", "B");
        bean.hotelLuckDrawUrl = DRAW_URL;
        HotelOrderCommentSuccessFragment fragment = show(bean);
        assertFalse(shown(R.id.hotel_order_comment_share) || shown(R.id.hotel_comment_draw_layout));
        assertTrue(shown(R.id.hotel_order_comment_share_check) && shown(R.id.hotel_oder_comment_draw_icon_upload_pic));
        // Records one "hotel/gallery/view" data job on the stub, which returns null, so no gallery
        // opens.
        root.findViewById(R.id.hotel_order_upload_pic).performClick();
        assertEquals("hotel/gallery/view", hotel.calls.get(0)[0]);
        // Request code 277 with RESULT_OK and is_upload_state true swaps the upload entry for the
        // lottery section.
        fragment.onActivityResult(277, Activity.RESULT_OK, new Intent().putExtra("is_upload_state", true));
        assertTrue(shown(R.id.hotel_comment_draw_layout));
        assertFalse(shown(R.id.hotel_order_upload_layout));

        // The first tap opens the draw URL plus the comment id; tapping the same entry again opens
        // the result form with enterType=2.
        assertEquals(DRAW_URL + "&commentId=" + bean.commentId, opened(R.id.hotel_order_comment_draw));
        assertEquals("http://127.0.0.1:18765/comment/lottery/result?enterType=2&commentId=" + bean.commentId, opened(R.id.hotel_order_comment_draw));

        // Signed out, the upload tap makes no data job, so the count stays at the single earlier
        // call.
        CtripLoginManager.logout();
        show(bean);
        root.findViewById(R.id.hotel_order_upload_pic).performClick();
        assertEquals(1, hotel.calls.size());
    }

    @Test
    public void variantScreenOfABeanWithNoImageListShowsTheShareEntry() throws Exception {
        HotelModuleConfigManager.getModuleConfig("commentEncourage").put("abTestingResult2", "B");
        HotelCommentResultCacheBean bean = submitted(host(), DOMESTIC_HOTEL, 3001);
        // A null image list still lets the variant-B screen show the share entry, with no lottery
        // section.
        bean.imageInfoList = null;
        show(bean);
        assertTrue(shown(R.id.hotel_order_comment_share_check));
        assertFalse(shown(R.id.hotel_comment_draw_layout));
    }

    @Test
    public void luckDrawBroadcastOfTheCurrentEventSetsTheEntryAndTaggedDialogsClose() throws Exception {
        HotelOrderCommentSuccessFragment fragment = show(submitted(host(), DOMESTIC_HOTEL, 3001));
        TextView draw = (TextView) root.findViewById(R.id.hotel_order_comment_draw);
        // Event 8 is not the draw URL's eventId 7, so this system-wide broadcast leaves the entry
        // enabled with its icon.
        screen.sendBroadcast(luckDraw(0, 8));
        idle();
        assertTrue(draw.isEnabled() && shown(R.id.hotel_oder_comment_draw_icon));
        // A local broadcast for event 7 with isgetpriz 0 disables the entry, hides its icon and
        // changes its text; the later system-wide one with isgetpriz 1 for event 7 enables it
        // again, so the screen reacts on both channels.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(luckDraw(0, 7));
        idle();
        assertFalse(draw.isEnabled() || shown(R.id.hotel_oder_comment_draw_icon));
        assertEquals("已抽奖", draw.getText());
        screen.sendBroadcast(luckDraw(1, 7));
        idle();
        assertTrue(draw.isEnabled());

        // Dialog callbacks are told apart by tag: a negative click tagged "other" leaves the
        // activity running, and a positive click tagged with the fragment's class name finishes
        // it.
        fragment.onNegtiveBtnClick("other");
        assertFalse(screen.isFinishing());
        fragment.onPositiveBtnClick("HotelOrderCommentSuccessFragment");
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds the "h5_comment_luck_draw" intent whose "jsonData" extra is a JSON object;
     * luckDraw(0, 7) gives {"isgetpriz":0,"eventid":7}.
     */
    static Intent luckDraw(int isgetpriz, int eventid) {
        return new Intent("h5_comment_luck_draw").putExtra("jsonData", "{\"isgetpriz\":" + isgetpriz + ",\"eventid\":" + eventid + "}");
    }
}
