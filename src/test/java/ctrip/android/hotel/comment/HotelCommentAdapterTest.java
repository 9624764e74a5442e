/*
 * Tests each comment row's actions on the hotel comment list for the signed-in seed user: useful
 * vote, share, room-name link and append. Helpers read comment groups from the list activity's
 * cacheBean by data type, scroll the ListView until a comment's row is on screen, and query the
 * useful_comment_history table of the cache database directly. setUp logs in before each test.
 * tearDown logs out and removes the "hotel" entry from the bus's static OBJECTS map, which the
 * room-name test registers, so later tests start without it.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.android.hotel.model.HotelCommentSubmitRequest;
import ctrip.android.hotel.sender.database.cache.HotelCacheableDB;
import ctrip.android.hotel.view.common.tools.session.Session;
import ctrip.android.hotel.viewmodel.hotel.viewmodel.HotelBasicRoomViewModel;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.server.HotelCommentServer;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;

import static ctrip.android.hotel.comment.HotelCommentListActivityTest.openList;
import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A comment row's actions on the list of the seed's domestic hotel, signed in as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentAdapterTest {

    @Before
    public void setUp() {
        startApp();
        CtripLoginManager.login("seed_user", "种子用户");
    }

    @After
    public void tearDown() throws Exception {
        CtripLoginManager.logout();
        // OBJECTS is private and static, so it is reached by reflection with a null receiver.
        Field objects = Bus.class.getDeclaredField("OBJECTS");
        objects.setAccessible(true);
        ((HashMap<?, ?>) objects.get(null)).remove("hotel");
    }

    /**
     * Returns the comment list of the first group with the given data type, or throws
     * AssertionError if none matches.
     */
    static ArrayList<HotelCommentViewModel> group(Activity list, int dataType) throws Exception {
        for (HotelCommentGroupViewModel group : ((HotelCommentListCacheBean) field(list, "cacheBean")).commentGroupViewModels) {
            if (group.dataType == dataType) {
                return group.commentList;
            }
        }
        throw new AssertionError("no group " + dataType);
    }

    /** The first comment of the group: 2 mine, 4 the others'. */
    static HotelCommentViewModel first(Activity list, int dataType) throws Exception {
        // Throws if the group is empty.
        return group(list, dataType).get(0);
    }

    /** The view {@code id} in the row of the comment, scrolling the list until the row shows. */
    static View inRow(Activity list, int commentId, int id) throws Exception {
        // A row is recognised by the view model tagged on its useful button; rows without that
        // button are skipped. The list scrolls 300 pixels at a time, idling so new rows are laid
        // out, and gives up after 60 tries.
        ListView listView = (ListView) field(list, "listView");
        for (int i = 0; i < 60; i++) {
            for (int c = 0; c < listView.getChildCount(); c++) {
                View useful = listView.getChildAt(c).findViewById(R.id.btn_useful);
                if (useful != null && ((HotelCommentViewModel) useful.getTag()).commentId == commentId) {
                    return listView.getChildAt(c).findViewById(id);
                }
            }
            listView.scrollListBy(300);
            idle();
        }
        throw new AssertionError("comment " + commentId + " not shown");
    }

    static boolean historyHolds(int commentId) throws Exception {
        // The cache database's private helper is read directly. try-with-resources closes the
        // cursor, and moveToFirst is true only if some row matches.
        SQLiteOpenHelper helper = (SQLiteOpenHelper) field(HotelCacheableDB.instance(), "helper");
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT 1 FROM useful_comment_history WHERE comment_id = ?", new String[]{String.valueOf(commentId)})) {
            return cursor.moveToFirst();
        }
    }

    @Test
    public void usefulCountsAtOnceReachesTheServiceAndIsKeptInTheHistory() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        // Data type 4 is the others' group, so the vote is cast on a comment that is not the
        // user's own.
        HotelCommentViewModel comment = first(list, 4);
        int before = comment.usefulCount;
        View button = inRow(list, comment.commentId, R.id.btn_useful);
        TextView count = (TextView) button.findViewById(R.id.tv_useful_count);
        assertTrue(button.isEnabled());
        // The count rises and the button disables before idle(), so the update does not wait for
        // the service.
        button.performClick();
        assertEquals("有用 " + (before + 1), count.getText().toString());
        assertFalse(button.isEnabled());
        idle();
        // After idle() the vote is recorded in the history table.
        assertTrue(historyHolds(comment.commentId));

        // A fresh list clears the history, but the service kept the vote, so the count stays one
        // higher.
        HotelCommentListActivity again = openList(DOMESTIC_HOTEL);
        assertFalse("a new list starts a new history", historyHolds(comment.commentId));
        assertEquals(before + 1, first(again, 4).usefulCount);
        assertEquals("有用 " + (before + 1), ((TextView) inRow(again, comment.commentId, R.id.tv_useful_count)).getText().toString());
    }

    @Test
    public void usefulVoteTheServiceRefusesLeavesTheHistory() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        HotelCommentViewModel comment = first(list, 4);
        View button = inRow(list, comment.commentId, R.id.btn_useful);
        JSONArray stored = (JSONArray) field(field(HotelCommentServer.getInstance(), "store"), "comments");
        // Deleting the comment from the fake server's stored JSON makes the service refuse the
        // vote.
        stored.removeIf(c -> ((com.alibaba.fastjson.JSONObject) c).getIntValue("id") == comment.commentId);
        button.performClick();
        // The history entry is written at once and removed only after the refusal arrives on
        // idle().
        assertTrue(historyHolds(comment.commentId));
        idle();
        assertFalse(historyHolds(comment.commentId));
    }

    @Test
    public void shareHandsTheCommentToTheShareService() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        // Data type 2 is the user's own group.
        HotelCommentViewModel mine = first(list, 2);
        inRow(list, mine.commentId, R.id.btn_share).performClick();
        // The model is asked from the last share's data source for the WeChat-friend target.
        CTShareModel model = CTShare.lastShare.dataSourceListener.getShareModel(CTShare.CTShareType.CTShareTypeWeixinFriend);
        // The title must begin with the score, a comma, then the hotel name.
        assertTrue(model.title, model.title.startsWith(mine.custPoint + "," + mine.hotelShareInfoModel.hotelName));
        assertEquals(mine.content, model.description);
        // The URL must name the comment id and carry a uid parameter.
        assertTrue(model.webURL, model.webURL.contains("id=" + mine.commentId) && model.webURL.contains("&uid="));
        assertEquals("assets://hotel_comment/hotel_1001.jpg", model.imageURL);
    }

    @Test
    public void roomNameOpensTheRoomByIdOrNameElseTheSoldOutDialog() throws Exception {
        final ArrayList<HotelBasicRoomViewModel> opened = new ArrayList<>();
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        // Picks the first comment (byId), the next with a different room (byName) and one whose
        // room differs from both (soldOut). This needs at least three distinct rooms in the group,
        // or byName or soldOut stays null.
        HotelCommentViewModel byId = first(list, 4), byName = null, soldOut = null;
        for (HotelCommentViewModel c : group(list, 4)) {
            if (c.roomID != byId.roomID && byName == null) {
                byName = c;
            } else if (c.roomID != byId.roomID && c.roomID != byName.roomID && soldOut == null) {
                soldOut = c;
            }
        }
        // One room matches byId's room id under a wrong name, and the other matches byName's room
        // name under id -1. soldOut's room matches neither.
        ArrayList<HotelBasicRoomViewModel> rooms = new ArrayList<>();
        rooms.add(room(byId.roomID, "not its name"));
        rooms.add(room(-1, byName.roomName));
        Session.getSessionInstance().putAttribute("relate_group_style_room_list", rooms);
        // The list is reopened so it reads the room list just put in the session.
        list = openList(DOMESTIC_HOTEL);
        FragmentManager fragments = ((FragmentActivity) list).getSupportFragmentManager();

        inRow(list, byId.commentId, R.id.tv_room_name).performClick();
        idle();
        // With no "hotel" bus object registered, tapping a room name opens no room page.
        assertNull("no hotel module, no room page", fragments.findFragmentByTag("RoomInfoDialogFragment"));
        // The stub records the basicInfo carried by the fourth parameter's Intent and returns an
        // empty Fragment, which the list shows as the room page.
        Bus.register(new BusObject("hotel") {
            public Object doDataJob(android.content.Context context, String name, Object... params) {
                opened.add((HotelBasicRoomViewModel) ((Intent) params[3]).getSerializableExtra("basicInfo"));
                return new Fragment();
            }
            public void doAsyncDataJob(android.content.Context c, String n, AsyncCallResultListener l, Object... p) {
            }
            public void doAsyncURLJob(android.content.Context c, String a, AsyncCallResultListener l) {
            }
            public Object doURLJob(android.content.Context c, String a) {
                return null;
            }
            public void onBundleCreate() {
            }
        });
        for (HotelCommentViewModel c : new HotelCommentViewModel[]{byId, byName}) {
            inRow(list, c.commentId, R.id.tv_room_name).performClick();
            idle();
            assertNotNull(fragments.findFragmentByTag("RoomInfoDialogFragment"));
            // Popping the back stack removes the room page so the next tap's lookup cannot find
            // the previous one.
            fragments.popBackStackImmediate();
        }
        // The first page opened was matched by room id and the second by room name.
        assertEquals(byId.roomID, opened.get(0).roomBasicInfo.roomID);
        assertEquals(byName.roomName, opened.get(1).roomBasicInfo.roomName);

        inRow(list, soldOut.commentId, R.id.tv_room_name).performClick();
        idle();
        Fragment dialog = fragments.findFragmentByTag("HotelCustomDialog");
        // A room found by neither id nor name shows the custom dialog instead of a room page.
        assertTrue(texts(dialog.getView()).contains("该房型已不售卖"));
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getView().findViewsWithText(buttons, "查看其他房型", View.FIND_VIEWS_WITH_TEXT);
        // Choosing other rooms finishes the list with RESULT_OK and the room_not_exist flag.
        buttons.get(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("room_not_exist", shadowOf(list).getResultIntent().getStringExtra("commit_back_hotel_flag"));
    }

    static HotelBasicRoomViewModel room(int id, String name) {
        HotelBasicRoomViewModel room = new HotelBasicRoomViewModel();
        // Writes into roomBasicInfo, which a new view model is expected to carry already.
        room.roomBasicInfo.roomID = id;
        room.roomBasicInfo.roomName = name;
        return room;
    }

    @Test
    public void appendOpensTheEditorAndItsResultRefreshesTheComment() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        // Takes the first own comment that may still be appended to; get() throws if there is
        // none.
        HotelCommentViewModel mine = group(list, 2).stream().filter(c -> c.isCanAppendComment).findFirst().get();
        inRow(list, mine.commentId, R.id.btn_append).performClick();
        // The editor is started for a result with request code 4097 and the comment as
        // master_comment.
        ShadowActivity.IntentForResult editor = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(HotelOrderCommentActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(4097, editor.requestCode);
        assertEquals(mine.commentId, ((HotelCommentViewModel) editor.intent.getSerializableExtra("master_comment")).commentId);

        // The editor stores the addition and returns the comment's id.
        HotelCommentSubmitRequest addition = new HotelCommentSubmitRequest();
        // The fake server is given the addition the editor would have submitted for this comment.
        addition.hotelId = DOMESTIC_HOTEL;
        addition.commentId = mine.commentId;
        addition.content = "再次入住，依旧满意";
        HotelCommentServer.getInstance().answer(addition);
        // Delivering the comment's id as the result makes the list refresh just that comment.
        shadowOf(list).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("key_commentId", mine.commentId));
        idle();
        // After the refresh the added text shows, and the append button is hidden.
        TextView added = (TextView) inRow(list, mine.commentId, R.id.tv_additional_content);
        assertTrue(added.isShown());
        assertTrue(added.getText().toString(), added.getText().toString().endsWith("再次入住，依旧满意"));
        assertFalse(inRow(list, mine.commentId, R.id.btn_append).isShown());
    }
}
