/*
 * Drives the hotel-comment push flow end to end under Robolectric. push() builds the Intent a push
 * arrives as, with a body, an unread count and a JSON extension holding hotel and order ids, and
 * sends it through the bus route. It returns the last notification the shadow NotificationManager
 * holds. orderTagBroadcast() finds the order-tag broadcast sent alongside, and tap() launches the
 * comment editor from the notification's saved content intent. setUp leaves every test signed out,
 * so tests log in first or set the user the login page will answer with before tapping.
 */
package ctrip.android.hotel.comment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.android.hotel.comment.edit.HotelOrderCommentFragement;
import ctrip.business.database.UserSettingUtil;
import ctrip.business.login.CtripLoginManager;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push job: bus hotel_comment/comment/push → HotelCommentPushReceiver → notification → editor for the pushed order. */
@RunWith(RobolectricTestRunner.class)
public class CommentPushTest {
    /**
     * Push text shared by the tests; the notification's text is expected to equal it exactly.
     */
    static final String BODY = "您在湖畔花园酒店的入住已完成，快来点评吧";

    @Before
    public void setUp() {
        startApp();
        // Logging out and clearing the login page's user makes a tap without a prior login take
        // the backing-out path.
        CtripLoginManager.logout();
        CtripLoginManager.setLoginPageUser(null, null);
    }

    /** The push as the app's push SDK hands it over, sent through the bus; answers the notification posted. */
    static Notification push(String body, long orderId) {
        Intent push = new Intent();
        push.putExtra("PARAM_PUSH_MSG_BODY", body);
        // The unread count of 1 is expected to reappear as message_count in the order-tag
        // broadcast.
        push.putExtra("UnreadCount", 1);
        // For order 3001 the extension reads {"hid":1001,"oid":3001}, which the first test expects
        // to reach the broadcast unchanged.
        push.putExtra("PARAM_PUSH_MSG_EXT", "{\"hid\":" + DOMESTIC_HOTEL + ",\"oid\":" + orderId + "}");
        Bus.callData(host(), "hotel_comment/comment/push", push);
        idle();
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Taking the last notification matters when a test pushes twice; null means nothing was
        // posted, which the setting-off and empty-body checks assert.
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    /**
     * Returns the first broadcast with the HOTEL_ORDER_TAG action, or null if none was sent.
     */
    static Intent orderTagBroadcast() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("HOTEL_ORDER_TAG".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }

    /** The user taps the notification. */
    static HotelOrderCommentActivity tap(Notification notification) {
        // The saved Intent of the PendingIntent is what a click would launch; setup() runs the
        // activity through create, start and resume as a real tap would.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        HotelOrderCommentActivity editor = Robolectric.buildActivity(HotelOrderCommentActivity.class, click).setup().get();
        idle();
        return editor;
    }

    /**
     * The editor fragment is found by its class name used as tag, and its commentBean field is
     * read directly.
     */
    static HotelCommentSubmitCacheBean bean(HotelOrderCommentActivity editor) throws Exception {
        return (HotelCommentSubmitCacheBean) field(editor.getSupportFragmentManager()
                .findFragmentByTag(HotelOrderCommentFragement.class.getName()), "commentBean");
    }

    static void assertSetToThePushedHotel(HotelOrderCommentActivity editor) throws Exception {
        assertFalse(editor.isFinishing());
        // Ids are resolved by name at runtime rather than through R constants.
        int titleId = editor.getResources().getIdentifier("round_zydc_draft_title", "id", editor.getPackageName());
        assertEquals("湖畔花园酒店", ((TextView) editor.findViewById(titleId)).getText().toString());
        // All four rating bars, ratings1 to ratings4, must be enabled for the editor to count as
        // ready.
        for (int i = 1; i <= 4; i++) {
            RatingBar bar = (RatingBar) editor.findViewById(editor.getResources().getIdentifier("ratings" + i, "id", editor.getPackageName()));
            assertTrue(bar.isEnabled());
        }
        // The expected values are fixed to the domestic hotel and order 3001, so this check only
        // fits pushes for that order.
        assertEquals(DOMESTIC_HOTEL, bean(editor).commentType);
        assertEquals(3001L, bean(editor).orderId);
        assertEquals(HotelOrderCommentFragement.APP_PUSH_PAGE_ID, bean(editor).commentSubject);
    }

    @Test
    public void pushNotifiesAndOpensTheEditorForThePushedHotel() throws Exception {
        // Logging in before the push lets the tap open the editor without asking the login page.
        CtripLoginManager.login("seed_user", "种子用户");
        Notification notification = push(BODY, 3001L);

        Intent orderTag = orderTagBroadcast();
        assertEquals(1, orderTag.getIntExtra("message_count", 0));
        assertEquals("{\"hid\":1001,\"oid\":3001}", orderTag.getStringExtra("PARAM_PUSH_MSG_EXT"));
        // The ticker is the app's default string resource, not the push body.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_order_default_tiker), notification.tickerText.toString());
        assertEquals(BODY, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("hotel_message_push_action", click.getAction());
        // The flag defaults to false here, so the assertion only passes if the receiver put it on
        // the click intent.
        assertTrue(click.getBooleanExtra(HotelCommentPushReceiver.EXTRA_FROM_PUSH, false));

        assertSetToThePushedHotel(tap(notification));
    }

    /** With the push setting off no notification; with an empty body no click intent, so none either. */
    @Test
    public void settingOffOrEmptyBodyPostsNoNotification() {
        // "F" switches pushes off in the user settings.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserSettingUtil.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(UserSettingUtil.OPTION_PUSH_OPEN, "F").commit();
        assertNull(push(BODY, 3001L));
        // The order-tag broadcast is still sent even though no notification is posted.
        assertTrue(orderTagBroadcast() != null);

        RuntimeEnvironment.getApplication().getSharedPreferences(UserSettingUtil.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(UserSettingUtil.OPTION_PUSH_OPEN, "T").commit();
        // With pushes on again, an empty body alone is enough to post nothing.
        assertNull(push("", 3001L));
    }

    @Test
    public void parseHotelAndOrderIds() {
        // Results come back as [hotel id, order id]; a missing key gives 0, and text that is not
        // JSON gives both 0 rather than an exception.
        assertArrayEquals(new long[]{1001, 3001}, HotelCommentPushReceiver.parseHotelAndOrderIds("{\"hid\":1001,\"oid\":3001}"));
        assertArrayEquals(new long[]{0, 3001}, HotelCommentPushReceiver.parseHotelAndOrderIds("{\"oid\":3001}"));
        assertArrayEquals(new long[]{0, 0}, HotelCommentPushReceiver.parseHotelAndOrderIds("not json"));
    }

    /** Signed out: the login page is asked; backing out closes the editor, signing in continues with the push check. */
    @Test
    public void signedOutAsksTheLoginPage() throws Exception {
        Notification notification = push(BODY, 3001L);
        // The login page has no user to return, so the editor finishes straight away.
        assertTrue(tap(notification).isFinishing());

        // The same notification is tapped again, now with a user the login page signs in before
        // the push check goes on.
        CtripLoginManager.setLoginPageUser("seed_user", "种子用户");
        HotelOrderCommentActivity editor = tap(notification);
        assertTrue(CtripLoginManager.isMemberLogin());
        assertSetToThePushedHotel(editor);
    }

    /** An order the service does not know: its message shows and the editor closes. */
    @Test
    public void unknownOrderShowsTheServiceMessageAndCloses() throws Exception {
        CtripLoginManager.login("seed_user", "种子用户");
        // Order 9999 is unknown to the service; its message names the order id in a toast.
        HotelOrderCommentActivity editor = tap(push(BODY, 9999L));
        assertEquals("订单不存在: 9999", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
