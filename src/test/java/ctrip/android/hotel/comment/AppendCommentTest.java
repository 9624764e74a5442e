/*
 * Exercises append mode of HotelOrderCommentActivity with the seed user signed in. The editor is
 * reached through the "hotel_comment/append" bus route, a direct intent carrying a master comment,
 * or the "hotel_comment/append_from_rn" route with JSON; outcomes are read from the shown texts,
 * dialogs, the editor's result and toast, and from a comment search answered by
 * HotelCommentServer, in which a stored addition shows up as a reply of the comment.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;
import ctrip.android.hotel.model.model.HotelCommentReplyInformationModel;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.server.HotelCommentServer;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The append job: the editor opens in append mode for a comment of the signed-in user, and sends the addition. */
@RunWith(RobolectricTestRunner.class)
public class AppendCommentTest {
    /** The seed user's comment 50012 on hotel 1001, written for order 3003; it has no addition yet. */
    static final int COMMENT = 50012;
    /**
     * Must equal the seed comment's text exactly, since the tests look for it among the shown
     * texts.
     */
    static final String COMMENT_TEXT = "湖景房视野非常好，早上可以看到日出，推荐。";

    @Before
    public void setUp() {
        // Runs before every test: the app starts, then the seed user signs in, so the seed comment
        // belongs to the current user.
        startApp();
        CtripLoginManager.login("seed_user", "种子用户");
    }

    /**
     * Builds the extras the append route reads; note that commentId goes in as a String while
     * orderId is a long. Returns the editor started from the host activity.
     */
    static HotelOrderCommentActivity appendByOrder(long orderId) throws Exception {
        CtripBaseActivity host = host();
        Intent intent = new Intent();
        intent.putExtra("hotelId", DOMESTIC_HOTEL);
        intent.putExtra("orderId", orderId);
        intent.putExtra("commentId", String.valueOf(COMMENT));
        intent.putExtra("hotelName", "湖畔花园酒店");
        Bus.callData(host, "hotel_comment/append", null, 1, intent);
        return openStarted(host);
    }

    static View view(Activity activity, String id) {
        // Looks a view up by its id name at run time, so the test needs no generated id constants
        // for these views.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Lets the upload thread and the replies run until the editor has closed. */
    static void awaitFinish(Activity editor) throws Exception {
        // Polls at most 200 times, 50 ms apart (about ten seconds), and then returns without
        // failing; the asserts that follow report a timeout.
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /**
     * Asks the server directly for the comment's detail and returns the replies of the first
     * detail returned.
     */
    static List<HotelCommentReplyInformationModel> repliesOf(int commentId) throws Exception {
        HotelCommentSearchRequest request = new HotelCommentSearchRequest();
        request.searchInfoModel.searchType = 3;
        request.searchInfoModel.commentIdList = String.valueOf(commentId);
        request.controlBitMap = 2;
        return ((HotelCommentSearchResponse) HotelCommentServer.getInstance().answer(request)).commentDetailList.get(0).replyItemList;
    }

    @Test
    public void appendBusShowsTheCommentAndSubmitStoresTheAddition() throws Exception {
        HotelOrderCommentActivity editor = appendByOrder(3003L);
        List<String> shown = texts(editor.getWindow().getDecorView());
        // The message is the full list of shown texts, so a failure shows what was on screen.
        assertTrue(shown.toString(), shown.contains(COMMENT_TEXT) && shown.contains("追加点评") && shown.contains("高级双床房"));
        // In append mode the start_value and tag_area views are not shown.
        assertFalse(view(editor, "start_value").isShown());
        assertFalse(view(editor, "tag_area").isShown());

        ((EditText) view(editor, "input_text")).setText("第二次入住，早餐也很好。");
        // The send finishes off the main thread, so the editor is awaited until it closes before
        // the server is checked.
        view(editor, "round_commit_btn").performClick();
        awaitFinish(editor);

        List<HotelCommentReplyInformationModel> replies = repliesOf(COMMENT);
        assertEquals(1, replies.size());
        assertEquals("第二次入住，早餐也很好。", replies.get(0).content);
        // On success the editor returns RESULT_OK with the appended comment's id under
        // key_commentId and shows the success toast.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(COMMENT, shadowOf(editor).getResultIntent().getIntExtra("key_commentId", 0));
        assertEquals(editor.getString(R.string.hotel_comment_success_message),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /** validateAppend: an empty addition shows the empty-text message and sends nothing. */
    @Test
    public void emptyAdditionShowsTheEmptyMessage() throws Exception {
        HotelOrderCommentActivity editor = appendByOrder(3003L);
        // Tapped with no text typed.
        view(editor, "round_commit_btn").performClick();
        idle();
        assertTrue(shownDialogText().contains(editor.getString(R.string.hotel_comment_input_empty_message)));
        assertFalse(editor.isFinishing());
        // The server holds no reply, so the empty addition was never sent.
        assertTrue(repliesOf(COMMENT).isEmpty());
    }

    /** An order without a comment: the append-error dialog; Retry asks the service again, No closes the editor. */
    @Test
    public void orderWithoutCommentShowsTheAppendErrorRetryAndNo() throws Exception {
        // Order 3001 has no comment, unlike order 3003 used above.
        HotelOrderCommentActivity editor = appendByOrder(3001L);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("append_error") != null);
        assertTrue(shownDialogText().contains(editor.getString(R.string.hotel_comment_append_error)));

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertFalse(editor.isFinishing());

        ((android.app.AlertDialog) again).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    /** isAppendMode: a master comment in the extras (the list row's "append") opens append mode, none opens create mode. */
    @Test
    public void masterCommentExtraSwitchesToAppendMode() throws Exception {
        // A Serializable master comment in the "master_comment" extra selects append mode without
        // any service lookup by order.
        HotelCommentViewModel master = new HotelCommentViewModel();
        master.hotelID = DOMESTIC_HOTEL;
        master.commentId = COMMENT;
        master.content = COMMENT_TEXT;
        Intent intent = new Intent().putExtra("hotelId", DOMESTIC_HOTEL).putExtra("master_comment", master);
        HotelOrderCommentActivity append = open(intent);
        assertTrue(texts(append.getWindow().getDecorView()).contains(COMMENT_TEXT));
        assertFalse(view(append, "start_value").isShown());

        // Without a master comment the editor opens in create mode: start_value shows and
        // comment_info is hidden.
        HotelOrderCommentActivity create = open(new Intent().putExtra("hotelId", DOMESTIC_HOTEL).putExtra("orderId", 3001L));
        assertTrue(view(create, "start_value").isShown());
        assertFalse(view(create, "comment_info").isShown());
    }

    /**
     * Sets the editor class on the given intent and returns the editor started from the host.
     */
    static HotelOrderCommentActivity open(Intent extras) throws Exception {
        FragmentActivity host = host();
        host.startActivity(extras.setClass(host, HotelOrderCommentActivity.class));
        return openStarted(host);
    }

    /** The RN JSON: HotelId or CommentId 0 opens nothing; else the master comment carries the JSON's fields. */
    @Test
    public void rnJsonMapsToTheMasterComment() throws Exception {
        // With CommentId 0 the route starts no activity.
        JSONObject json = new JSONObject().put("HotelId", OVERSEAS_HOTEL).put("CommentId", 0);
        CtripBaseActivity host = host();
        Bus.callData(host, "hotel_comment/append_from_rn", json);
        assertNull(shadowOf(host).getNextStartedActivity());

        // Two image groups: the first has one type 2 image and two type 1 images, the second only
        // a type 2 image.
        JSONArray images = new JSONArray()
                .put(new JSONObject().put("ImageItems", new JSONArray()
                        .put(new JSONObject().put("ImageType", 2).put("ImageUrl", "large.jpg"))
                        .put(new JSONObject().put("ImageType", 1).put("ImageUrl", "small.jpg"))
                        .put(new JSONObject().put("ImageType", 1).put("ImageUrl", "second.jpg"))))
                .put(new JSONObject().put("ImageItems", new JSONArray()
                        .put(new JSONObject().put("ImageType", 2).put("ImageUrl", "only-large.jpg"))));
        // The same JSON is reused, so HotelId stays OVERSEAS_HOTEL. The asserts below expect
        // HotelDataType 2 to map to OverseasHotel, one image entry only (the group without a type
        // 1 image yields none), its small image being the first type 1 URL, and the overseas page
        // id.
        json.put("CommentId", 60001).put("HotelDataType", 2).put("HotelName", "Harbour Hotel").put("RoomName", "Suite")
                .put("Content", "Great view").put("CreateDate", "20261105").put("ImageInfosList", images);
        Bus.callData(host, "hotel_comment/append_from_rn", json);
        Intent started = shadowOf(host).getNextStartedActivity();
        HotelCommentViewModel master = (HotelCommentViewModel) started.getSerializableExtra("master_comment");
        assertEquals(OVERSEAS_HOTEL, master.hotelID);
        assertEquals(60001, master.commentId);
        assertEquals("Suite", master.roomName);
        assertEquals("Great view", master.content);
        assertEquals("20261105", master.createDate);
        assertEquals(HotelConstant.HotelDataType.OverseasHotel, master.hotelType);
        assertEquals(1, master.imageInfosList.size());
        assertEquals("small.jpg", master.imageInfosList.get(0).smallImage.imageUrl);
        assertEquals("hotel_overseas_commentsearch", started.getStringExtra("pageId"));
    }

    static String shownDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answers "" when no dialog is showing, so the contains checks fail instead of throwing.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView()).toString();
    }
}
