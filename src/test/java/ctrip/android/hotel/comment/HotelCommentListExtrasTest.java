/*
 * Robolectric tests for two entries on the comment list, run as the logged-in seed user.
 * loginReturns delivers the login page's result to the list with request code 16385. The list then
 * opens the editor for the user's order awaiting comment at that hotel, or shows the rule message
 * as a toast when there is none. The Q&A entry is shown when the hotel has questions and opens a
 * VIEW intent carrying the hotel id. Tests change the server's seed JSON directly to remove orders
 * or questions.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.server.HotelCommentServer;

import static ctrip.android.hotel.comment.HotelCommentListActivityTest.openList;
import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The list's extras: login-then-comment (result 16385) and the Q&A entry. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentListExtrasTest {

    @Before
    public void setUp() {
        startApp();
        CtripLoginManager.login("seed_user", "种子用户");
    }

    @After
    public void tearDown() {
        CtripLoginManager.logout();
    }

    static JSONObject seed() throws Exception {
        // Reaches the server's in-memory seed through its private store field; changes made to it
        // alter what the server answers afterwards.
        return (JSONObject) field(field(HotelCommentServer.getInstance(), "store"), "seed");
    }

    /** The app's login page hands the result back as for a comment begun before signing in. */
    static void loginReturns(HotelCommentListActivity list) {
        // These extras mark the result as coming from a login started before commenting, which is
        // the case the list handles by opening the editor.
        Intent data = new Intent().putExtra("login fragment tag", "login_before_comment").putExtra("login callback tag", 1);
        list.onActivityResult(16385, Activity.RESULT_OK, data);
        idle();
    }

    @Test
    public void loginThenCommentOpensTheEditorForTheUsersOrderAtTheHotel() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        loginReturns(list);
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelOrderCommentActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(DOMESTIC_HOTEL, editor.getIntExtra("hotelId", 0));
        // Order 3001 is the seed user's order awaiting comment at the domestic hotel.
        assertEquals(3001L, editor.getLongExtra("orderId", 0));
        assertTrue(HotelCommentListActivityTest.shownComments(list) > 0);
    }

    @Test
    public void loginThenCommentWithoutAnOrderAwaitingShowsTheRuleMessage() throws Exception {
        JSONArray orders = seed().getJSONArray("users").getJSONObject(0).getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            // Leaves only orders at other hotels awaiting comment, so the domestic hotel has none
            // for this user.
            orders.getJSONObject(i).put("awaitingComment", orders.getJSONObject(i).getIntValue("hotelId") != DOMESTIC_HOTEL);
        }
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        loginReturns(list);
        // No editor is started; the rule message from the cache bean appears as the latest toast.
        assertNull(shadowOf(list).getNextStartedActivity());
        String message = ((HotelCommentListCacheBean) field(list, "cacheBean")).ruleViewModel.displayMessage;
        assertFalse(message.isEmpty());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qaEntryShowsWhenTheHotelHasQuestionsAndOpensTheirList() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        View entry = list.findViewById(R.id.cl_hotel_question_entry);
        assertTrue(entry.isShown());
        entry.performClick();
        Intent h5 = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, h5.getAction());
        // The entry opens a VIEW intent whose data carries the hotel id.
        assertTrue(h5.getDataString(), h5.getDataString().contains("hotelId=" + DOMESTIC_HOTEL));

        JSONArray qa = seed().getJSONArray("qa");
        // With its questions removed, the overseas hotel's list hides the entry.
        qa.removeIf(q -> ((JSONObject) q).getIntValue("hotelId") == OVERSEAS_HOTEL);
        assertFalse(openList(OVERSEAS_HOTEL).findViewById(R.id.cl_hotel_question_entry).isShown());
    }
}
