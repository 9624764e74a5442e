/*
 * Robolectric tests that drive the order-comment editor from start to finish. Before each test the
 * seed user is logged in and the shared picker and double-click state is reset. Each test opens
 * the editor through the hotel_comment/edit bus route, using extras, a URI or raw JSON. It then
 * sets the four ratings, a travel-type tag and the text, adds photos through the image source
 * page, and taps submit or presses back. Assertions cover the activity result, the dialogs shown,
 * and what HotelCommentServer answers for order 3001: the stored comment or the saved draft. tap,
 * await and idle pace the main looper so that background uploads and saves can deliver their
 * callbacks.
 */
package ctrip.android.hotel.comment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import ctrip.android.bus.Bus;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.comment.cache.CommentSubmitSender;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.android.hotel.comment.edit.HotelOrderCommentFragement;
import ctrip.android.hotel.comment.edit.result.HotelOrderCommentResultActivity;
import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;
import ctrip.android.hotel.comment.model.model.CommentDetailModel;
import ctrip.android.hotel.model.HotelCommentSubmitRequest;
import ctrip.android.hotel.model.HotelCommentSubmitResponse;
import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;
import ctrip.android.hotel.view.UI.image.HotelImageEditListActvity;
import ctrip.android.hotel.view.UI.image.HotelImageSourceActivity;
import ctrip.android.hotel.view.common.widget.ImageListEditor;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.server.CommentLotteryServer;
import ctrip.business.server.HotelCommentServer;
import ctrip.business.util.CheckDoubleClick;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The write-a-comment job: bus hotel_comment/edit for the seed user's order 3001 awaiting comment. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentEditTest {
    /**
     * The order the editor is opened for; commentsOfOrder and draftOfOrder read back the comment
     * and draft stored under this id.
     */
    private static final long ORDER = 3001;

    @Before
    public void setUp() throws Exception {
        startApp();
        // The double-click guard remembers the last tap of an earlier test, on an earlier clock.
        Field lastClick = CheckDoubleClick.class.getDeclaredField("lastClickTime");
        // The field is private and static, which is why it is made accessible and written with a
        // null receiver.
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1);
        // The editor and the server queries act for the logged-in user; tearDown logs out again.
        CtripLoginManager.login("seed_user", "种子用户");
        // handedImages is a static queue shared by every test, so it is emptied both before and
        // after each one.
        ImagePicker.handedImages.clear();
    }

    @After
    public void tearDown() {
        CtripLoginManager.logout();
        ImagePicker.handedImages.clear();
        // Tests that set this property to "B" turn on draft restoring; clearing it keeps that
        // setting from reaching later tests.
        System.clearProperty("hotel.abt.ABT_HOD_DPCGX");
    }

    /** As HotelOrderWaitCommentAdapter calls the bus. */
    static HotelOrderCommentActivity openEditor() throws Exception {
        // Same three extras as the order list sends, with hotelId set to the domestic seed hotel.
        Intent intent = new Intent();
        intent.putExtra("hotelId", DOMESTIC_HOTEL);
        intent.putExtra("orderId", ORDER);
        intent.putExtra("hotelName", "湖畔花园酒店");
        return openEditor(intent);
    }

    /**
     * The bus call makes the host start the editor; idle() runs the start, and openStarted builds
     * the activity that the host started.
     */
    static HotelOrderCommentActivity openEditor(Intent intent) throws Exception {
        CtripBaseActivity host = host();
        Bus.callData(host, "hotel_comment/edit", null, -1, intent);
        idle();
        return openStarted(host);
    }

    /** Lets the double-click guard pass, then taps. */
    static void tap(View view) {
        // Advancing the looper clock by a second also runs every task that falls due in that
        // second, before the click happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Runs the main looper until the uploader's, pool's or lottery's threads have done their part. */
    static void await(Callable<Boolean> done) throws Exception {
        // Polls at most 1200 times with a 25 ms sleep, about 30 s in all. idle() between polls
        // delivers callbacks that other threads posted to the main looper. The last check repeats
        // the condition so that a timeout fails with "timed out".
        for (int i = 0; i < 1200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", done.call());
    }

    static File photo(String name) throws Exception {
        // Writes a real 40x30 JPEG to the temp directory so that upload and draft loading read an
        // actual file; calling it again with the same name overwrites the file.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file;
    }

    /**
     * The four scores go to ratings1..ratings4 in order, and a score of 0 leaves that bar unrated.
     * travelType is a child index in list_tag, and a negative value selects nothing.
     */
    static void fill(Activity editor, int first, int second, int third, int fourth, int travelType, String text) {
        int[] scores = {first, second, third, fourth};
        int[] bars = {R.id.ratings1, R.id.ratings2, R.id.ratings3, R.id.ratings4};
        for (int i = 0; i < 4; i++) {
            ((RatingBar) editor.findViewById(bars[i])).setRating(scores[i]);
        }
        if (travelType >= 0) {
            ((ViewGroup) editor.findViewById(R.id.list_tag)).getChildAt(travelType).performClick();
        }
        ((EditText) editor.findViewById(R.id.input_text)).setText(text);
    }

    /** Taps "+", picks on the image source page through the picker stand-in, and hands the result back. */
    static void addPhoto(HotelOrderCommentActivity editor, String path) throws Exception {
        // The path is queued before the "+" tap so the picker has something to hand back when the
        // camera path runs.
        ImagePicker.handedImages.add(path);
        ViewGroup grid = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.image_list_editor)).getChildAt(0);
        // The "+" cell is the last child of the grid, after any thumbnails.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // Peeking leaves the started intent in the queue; that same intent is later passed to
        // receiveResult so the editor matches it to its request.
        Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        HotelImageSourceActivity source = Robolectric.buildActivity(HotelImageSourceActivity.class, intent).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) source.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the source page's button column is the camera choice, which the
        // permission checks below rely on.
        buttons.getChildAt(0).performClick();
        // The camera asks its permissions first and hands nothing back until they are granted.
        assertEquals(100, shadowOf(source).getLastRequestedPermission().requestCode);
        assertFalse(source.isFinishing());
        shadowOf(source.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both entries are 0, which is PackageManager.PERMISSION_GRANTED, so both requested
        // permissions count as granted.
        source.onRequestPermissionsResult(100, shadowOf(source).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        idle();
        assertTrue(source.isFinishing());
        // Forwards the source page's result code and intent to the editor as its activity result.
        // The following idle() lets the editor add the thumbnail.
        shadowOf(editor).receiveResult(intent, shadowOf(source).getResultCode(), shadowOf(source).getResultIntent());
        idle();
    }

    /**
     * Reads the private commentBean of the editor fragment, which is registered under its class
     * name as tag.
     */
    static HotelCommentSubmitCacheBean bean(HotelOrderCommentActivity editor) throws Exception {
        return (HotelCommentSubmitCacheBean) field(editor.getSupportFragmentManager()
                .findFragmentByTag(HotelOrderCommentFragement.class.getName()), "commentBean");
    }

    /**
     * Reads back the comments stored for ORDER at the domestic hotel; tests check index 0 or an
     * empty list.
     */
    static HotelCommentSearchResponse commentsOfOrder() throws Exception {
        HotelCommentSearchRequest request = new HotelCommentSearchRequest();
        request.hotelId = DOMESTIC_HOTEL;
        request.searchInfoModel.searchType = 2;
        request.searchInfoModel.orderIdList = String.valueOf(ORDER);
        return (HotelCommentSearchResponse) HotelCommentServer.getInstance().answer(request);
    }

    static HotelCommentSubmitResponse draftOfOrder() throws Exception {
        HotelCommentSubmitRequest request = new HotelCommentSubmitRequest();
        request.hotelId = DOMESTIC_HOTEL;
        request.orderId = ORDER;
        // Bit 2 (value 4) makes the server answer with the order's draft in commentDraftInfo. The
        // draft test below stores one with bit 1 (value 2).
        request.controlBitMap = 1 << 2;
        return (HotelCommentSubmitResponse) HotelCommentServer.getInstance().answer(request);
    }

    @Test
    public void writeWithAPhotoAndSubmitThenTheServiceHoldsTheComment() throws Exception {
        // The lottery service must be running for the result page to receive a lottery URL.
        CommentLotteryServer.start();
        // Setting variant "B" makes the result carry hotelLuckDrawUrl. Module config is shared
        // state, so the finally block puts "A" back.
        HotelModuleConfigManager.getModuleConfig("commentEncourage").put("abTestingResult2", "B");
        try {
            HotelOrderCommentActivity editor = openEditor();
            assertTrue(texts(editor.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("湖畔花园酒店", "卫生", "设施", "情侣出游", "至少20个字")));
            addPhoto(editor, photo("lake.jpg").getAbsolutePath());
            ImageListEditor photos = (ImageListEditor) editor.findViewById(R.id.image_list_editor);
            // Tapping the first thumbnail opens the tag editor page for that photo.
            photos.getImageEditors().get(0).performClick();
            Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
            HotelImageEditListActvity edit = Robolectric.buildActivity(HotelImageEditListActvity.class, intent).setup().get();
            ViewGroup tags = (ViewGroup) field(edit, "tagLayout");
            // Tag child 2 becomes imageCategory 3 on the stored image, as checked at the end, with
            // the tag text "客房".
            tags.getChildAt(2).performClick();
            ((View) field(edit, "doneButton")).performClick();
            shadowOf(editor).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            assertEquals("客房", photos.getImageEditors().get(0).getEditResult().getTag());

            // Scores 4, 5, 4, 3 come back as ratPoint "4.0", raAtPoint "5.0", servicePoint "4.0"
            // and faclPoint "3.0". Travel tag index 2 comes back as identityText.
            fill(editor, 4, 5, 4, 3, 2, "湖景很美，早餐丰富，服务周到。");
            tap(editor.findViewById(R.id.round_commit_btn));
            // Submitting uploads the photo and sends the comment off the main thread, so the test
            // polls until the editor finishes.
            await(editor::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            Intent result = shadowOf(editor).getNextStartedActivity();
            assertEquals(HotelOrderCommentResultActivity.class.getName(), result.getComponent().getClassName());
            String lottery = ((HotelCommentResultCacheBean) result.getSerializableExtra("cache_bean")).hotelLuckDrawUrl;
            assertTrue(lottery, lottery.contains("Lottery"));

            CommentDetailModel stored = commentsOfOrder().commentDetailList.get(0);
            assertEquals("湖景很美，早餐丰富，服务周到。", stored.content);
            assertEquals("4.0", stored.ratPoint);
            assertEquals("5.0", stored.raAtPoint);
            assertEquals("4.0", stored.servicePoint);
            assertEquals("3.0", stored.faclPoint);
            assertEquals("情侣出游", stored.identityText);
            assertEquals(1, stored.imageInfosList.size());
            assertEquals(3, stored.imageInfosList.get(0).imageCategory);
        } finally {
            HotelModuleConfigManager.getModuleConfig("commentEncourage").put("abTestingResult2", "A");
        }
    }

    @Test
    public void aFailedPhotoUploadOffersTryAgain() throws Exception {
        HotelOrderCommentActivity editor = openEditor();
        File photo = photo("pier.jpg");
        addPhoto(editor, photo.getAbsolutePath());
        // Removing the file after it was added makes the upload at submit time fail.
        assertTrue(photo.delete());
        fill(editor, 5, 5, 5, 5, 0, "码头边的房间很安静。");
        tap(editor.findViewById(R.id.round_commit_btn));
        // The failure shows as a dialog fragment tagged "upload_error", and no comment reaches the
        // service.
        await(() -> editor.getSupportFragmentManager().findFragmentByTag("upload_error") != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("重试", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, commentsOfOrder().commentDetailList.size());

        // Writing the file again under the same path lets the retry upload succeed.
        photo("pier.jpg");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(editor::isFinishing);
        assertEquals(1, commentsOfOrder().commentDetailList.get(0).imageInfosList.size());
    }

    @Test
    public void aUriStartCommentsOnTheOrdersHotel() throws Exception {
        // The same three parameters travel in the URI query instead of extras; hotelName is
        // percent-encoded UTF-8.
        HotelOrderCommentActivity editor = openEditor(new Intent().setData(android.net.Uri.parse(
                "ctrip://wireless/hotel_comment/edit?hotelId=1001&orderId=3001&hotelName=%E6%B9%96%E7%95%94")));
        // Travel type 6 selects the seventh tag.
        fill(editor, 3, 4, 4, 5, 6, "前台热情。");
        tap(editor.findViewById(R.id.round_commit_btn));
        await(editor::isFinishing);
        assertEquals("前台热情。", commentsOfOrder().commentDetailList.get(0).content);
    }

    @Test
    public void validateCreateChecksTheScoresInOrderThenTheTravelTypeThenTheText() throws Exception {
        HotelOrderCommentActivity editor = openEditor();
        String[] expected = {"commentrate_error", "enviormentrate_error", "server_error", "hardware_error", "selectaim_error"};
        // On pass n, the first n bars get 3 and the rest 0, with no tag and no text, so the first
        // unmet rule names the error fragment. For example, filled = 0 gives commentrate_error,
        // and filled = 4 gives selectaim_error because all scores are set but no travel type is
        // chosen.
        for (int filled = 0; filled < expected.length; filled++) {
            fill(editor, filled > 0 ? 3 : 0, filled > 1 ? 3 : 0, filled > 2 ? 3 : 0, filled > 3 ? 3 : 0, -1, "");
            tap(editor.findViewById(R.id.round_commit_btn));
            idle();
            assertNotNull(expected[filled], editor.getSupportFragmentManager().findFragmentByTag(expected[filled]));
        }
        // A text of one space is still treated as empty, so only the empty-comment error remains.
        // The editor stays open and nothing is stored.
        fill(editor, 3, 3, 3, 3, 1, " ");
        tap(editor.findViewById(R.id.round_commit_btn));
        idle();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("emptycommnet_error"));
        assertFalse(editor.isFinishing());
        assertEquals(0, commentsOfOrder().commentDetailList.size());
    }

    @Test
    public void leavingSavesADraftThatOpensAgainAtB() throws Exception {
        HotelOrderCommentActivity editor = openEditor();
        addPhoto(editor, photo("lobby.jpg").getAbsolutePath());
        // A half-written state: two scores, travel tag 1, a short text and one photo.
        fill(editor, 4, 2, 0, 0, 1, "写了一半");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertEquals("写了一半", ((EditText) editor.findViewById(R.id.input_text)).getText().toString());

        editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("离开", leave.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button leaves the page and saves the draft.
        tap(leave.getButton(AlertDialog.BUTTON_POSITIVE));
        idle();
        assertTrue(editor.isFinishing());
        // draftId stays "0" until the save finishes off the main thread.
        await(() -> !"0".equals(draftOfOrder().commentDraftInfo.draftId));
        assertEquals("写了一半", draftOfOrder().commentDraftInfo.writingContent);
        assertEquals(1, draftOfOrder().commentDraftInfo.imageInfoList.size());

        HotelOrderCommentActivity atA = openEditor();
        // Without the "B" property, a newly opened editor starts empty even though a draft exists.
        assertEquals("", ((EditText) atA.findViewById(R.id.input_text)).getText().toString());

        System.setProperty("hotel.abt.ABT_HOD_DPCGX", "B");
        HotelOrderCommentActivity atB = openEditor();
        // With "B", the draft is restored and its photo loads asynchronously, hence the wait for
        // one thumbnail.
        await(() -> ((ImageListEditor) atB.findViewById(R.id.image_list_editor)).getImageEditors().size() == 1);
        assertEquals("写了一半", ((EditText) atB.findViewById(R.id.input_text)).getText().toString());
        assertEquals(4f, ((RatingBar) atB.findViewById(R.id.ratings1)).getRating(), 0f);
        assertEquals(2f, ((RatingBar) atB.findViewById(R.id.ratings2)).getRating(), 0f);
        // Travel tag index 1 is restored as the selected model with dataValue "40".
        assertEquals("40", bean(atB).selectedSubmitModel.dataValue);
        assertTrue(bean(atB).selectedSubmitModel.isSelected);
    }

    @Test
    public void aStartWhoseJsonCannotBeReadClosesThePage() throws Exception {
        CtripBaseActivity host = host();
        // The jsonData extra holds truncated JSON, so the page closes itself on start and shows a
        // toast.
        host.startActivity(new Intent(host, HotelOrderCommentActivity.class).putExtra("jsonData", "{hotelid"));
        HotelOrderCommentActivity editor = openStarted(host);
        assertTrue(editor.isFinishing());
        assertEquals("request data is error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDraftPhotoThatNoLongerLoadsLeavesTheOthersInTheEditor() throws Exception {
        HotelCommentSubmitRequest draft = new HotelCommentSubmitRequest();
        draft.hotelId = DOMESTIC_HOTEL;
        draft.orderId = ORDER;
        // Bit 1 (value 2) stores this request as the order's draft, which a "B" editor then
        // restores.
        draft.controlBitMap = 1 << 1;
        draft.ratPoint = draft.raAtPoint = draft.servPoint = draft.faclPoint = "4.0";
        // One URL points to a real file and the other to a path that does not exist.
        for (String url : new String[]{"file://" + photo("garden.jpg").getAbsolutePath(), "file:///no/such/photo.jpg"}) {
            HotelCommentUploadImageInformationModel image = new HotelCommentUploadImageInformationModel();
            image.imageUrl = url;
            draft.imageInfoList.add(image);
        }
        HotelCommentServer.getInstance().answer(draft);

        System.setProperty("hotel.abt.ABT_HOD_DPCGX", "B");
        HotelOrderCommentActivity editor = openEditor();
        // Only the photo that loads appears; the missing one is dropped and the other is kept.
        await(() -> ((ImageListEditor) editor.findViewById(R.id.image_list_editor)).getImageEditors().size() == 1);
    }

    @Test
    public void aPhotoWithoutTitleTakesTheNameOfItsCategoryEvenWithFewerNames() throws Exception {
        CommentSubmitSender sender = CommentSubmitSender.getInstance();
        // Three keyword ids but only two names, so category 3 has no name to take.
        sender.setKeywordIds(new ArrayList<>(Arrays.asList(1, 2, 3)));
        sender.setKeywordTexts(new ArrayList<>(Arrays.asList("外观", "大堂")));
        HotelCommentSubmitCacheBean bean = new HotelCommentSubmitCacheBean();
        bean.commentType = DOMESTIC_HOTEL;
        bean.orderId = ORDER;
        // Adds images with categories 1 and 3 (the step is 2). The stored titles come out as "外观"
        // for category 1 and "" for category 3.
        for (int category = 1; category <= 3; category += 2) {
            HotelCommentUploadImageInformationModel image = new HotelCommentUploadImageInformationModel();
            image.imageUrl = "file://" + photo("hall.jpg").getAbsolutePath();
            image.imageCategory = category;
            bean.imageInfoList.add(image);
        }
        try {
            sender.sendSubmit(bean);
            idle();
        } finally {
            // The sender is a singleton, so its keyword lists are emptied even if submitting
            // throws.
            sender.setKeywordIds(new ArrayList<Integer>());
            sender.setKeywordTexts(new ArrayList<String>());
        }
        CommentDetailModel stored = commentsOfOrder().commentDetailList.get(0);
        assertEquals("外观", stored.imageInfosList.get(0).imageTitle);
        assertEquals("", stored.imageInfosList.get(1).imageTitle);
    }
}
