/*
 * Robolectric tests for the result page shown after a comment is submitted, plus helpers the
 * success-fragment test reuses. openAfterSubmit signs the seed user in, sends a comment on order
 * 3001 through CommentSubmitSender, fills a result bean, caches it in CommentResultManager and
 * starts the page with it as "cache_bean". Tests then tap views and check the next started intent,
 * the last share, toasts, the bus stub's calls or the server's stored JSON. Login,
 * CheckDoubleClick's static last-click time and the ABT_HOD_DPRKW system property outlive a test,
 * so setUp and tearDown reset them.
 */
package ctrip.android.hotel.comment.edit.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.adapters.HotelOrderWaitCommentAdapter;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.comment.cache.CommentSubmitSender;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.android.hotel.comment.edit.result.model.CommentResultManager;
import ctrip.android.hotel.comment.edit.result.view.HotelOrderCommentQAView;
import ctrip.android.hotel.model.model.HotelWaitCommentInfoModel;
import ctrip.android.hotel.model.model.ServiceExtendInformationAQ;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.server.HotelCommentServer;
import ctrip.business.share.CTShare;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.util.CheckDoubleClick;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result page after a comment: the editor's openResultPage, and bus hotel_comment/test. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderCommentResultActivityTest {

    /**
     * Its eventId 7 is the event the broadcast helpers treat as current; the pages append
     * "&commentId=" to it for the first lottery tap.
     */
    public static final String DRAW_URL = "http://127.0.0.1:18765/comment/lottery/result?eventId=7&uid=u";

    /** The hotel module (another module): records the calls to its bus jobs and answers null. */
    public static class HotelModule extends BusObject {
        /**
         * Each entry is {job name, varargs array}, so tests read the parameters back as
         * calls.get(0)[1] cast to Object[].
         */
        public final List<Object[]> calls = new ArrayList<Object[]>();

        public HotelModule() {
            // Registers under "hotel", so bus jobs such as "hotel/gallery/view" from the pages
            // land here.
            super("hotel");
            Bus.register(this);
        }

        public void doAsyncDataJob(Context c, String name, AsyncCallResultListener l, Object... params) {
        }

        public void doAsyncURLJob(Context c, String action, AsyncCallResultListener l) {
        }

        public Object doDataJob(Context c, String name, Object... params) {
            // Only doDataJob records; it answers null, so the caller gets no result object back.
            calls.add(new Object[]{name, params});
            return null;
        }

        public Object doURLJob(Context c, String action) {
            return null;
        }

        public void onBundleCreate() {
        }
    }

    HotelModule hotel;

    @Before
    public void setUp() throws Exception {
        startApp();
        hotel = new HotelModule();
        // The double-click guard keeps the last tap's time across tests, whose clocks start over.
        java.lang.reflect.Field lastClick = CheckDoubleClick.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The field is static, hence the null receiver; -1 keeps the first tap of a test from
        // counting as a repeat.
        lastClick.setLong(null, -1);
    }

    @After
    public void tearDown() {
        CtripLoginManager.logout();
        // Tests set this AB property to "B" for the rated awaiting-order rows; clearing it keeps
        // later tests on the default rows.
        System.clearProperty("hotel.abt.ABT_HOD_DPRKW");
    }

    /** The seed user submits a comment on an order; the editor fills the result bean from it. */
    public static HotelCommentResultCacheBean submitted(Activity editor, int hotelId, long orderId) {
        // The submission goes out as the signed-in seed user; callers that want a signed-out
        // screen log out afterwards.
        CtripLoginManager.login("seed_user", "种子用户");
        HotelCommentSubmitCacheBean commentBean = new HotelCommentSubmitCacheBean();
        // The hotelId argument is stored as commentType, not as the bean's hotelId.
        commentBean.commentType = hotelId;
        commentBean.orderId = orderId;
        commentBean.avgPointFirst = commentBean.avgPointSecond = commentBean.avgPointThird = commentBean.avgPointFourth = "5";
        commentBean.remark = "湖景房视野很好，早餐丰富，前台服务周到。";
        SenderResultModel submit = CommentSubmitSender.getInstance().sendSubmit(commentBean);
        // Sends the submit request with the editor as context; idle() lets the reply be handled
        // before fillResultBean reads the submit bean.
        CtripServerManager.getTargetNow(new CtripBussinessExchangeModel.BussinessSendModelBuilder(submit).create(), null, editor);
        idle();
        HotelCommentResultCacheBean bean = new HotelCommentResultCacheBean();
        commentBean.fillResultBean("hotel_inland_comment#hotel_ordercomment_result#hotel_inland_comment", bean);
        // Every result bean starts with the lottery URL; tests blank it to cover the screen
        // without a draw.
        bean.hotelLuckDrawUrl = DRAW_URL;
        return bean;
    }

    /** After a comment on order 3001 the editor opens the result page (openResultPage). */
    static HotelOrderCommentResultActivity openAfterSubmit() throws Exception {
        CtripBaseActivity editor = host();
        HotelCommentResultCacheBean bean = submitted(editor, DOMESTIC_HOTEL, 3001);
        // Caching the same bean in the singleton lets tests fetch and alter it later through
        // getResultCache().
        CommentResultManager.getInstance().setResultCache(bean);
        editor.startActivity(new Intent(editor, HotelOrderCommentResultActivity.class).putExtra("cache_bean", bean));
        return openStarted(editor);
    }

    /**
     * Finds a fragment by the id of the container it sits in.
     */
    static Fragment part(HotelOrderCommentResultActivity page, int id) {
        return page.getSupportFragmentManager().findFragmentById(id);
    }

    /** Taps a view, after the double-click guard's interval. */
    static void tap(View view) {
        // Moves the main looper's clock one second before clicking so the double-click guard does
        // not drop the tap, then idles so work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    static String openedUrl(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started, for checks that a tap opened nothing; URL launches are
        // compared by their data string.
        return started == null ? null : started.getDataString();
    }

    @Test
    public void submittedCommentShowsTheResultWithTheOtherAwaitingOrdersAndTheHotelsQA() throws Exception {
        HotelOrderCommentResultActivity page = openAfterSubmit();
        List<String> shown = texts(page.getWindow().getDecorView());
        // Index 3 of the decor view's texts is the success heading, so layout order changes break
        // this check.
        assertTrue(shown.toString(), shown.get(3).startsWith("点评成功"));
        // Order 3001 was just commented; 3002 still awaits.
        assertTrue(shown.toString(), shown.contains("全部待点评酒店(1)"));
        assertTrue(shown.contains("Harbourside Garden Hotel"));
        // The awaiting list holds the single row counted in the heading.
        assertEquals(1, ((ListView) page.findViewById(R.id.hotel_order_detail_to_comment_listview)).getAdapter().getCount());
        assertTrue(shown.toString(), shown.contains("问酒店(3)"));
        assertTrue(shown.toString().contains("问：早餐几点开始？"));
        assertTrue(part(page, R.id.hotel_comment_result_evaluate_fragment).getView().isShown());

        // The QA list route and the second answer's route (questionId 2) both carry hotel 1001,
        // the hotel of commented order 3001.
        tap(page.findViewById(R.id.hotel_comment_result_qa_qa_list_view));
        assertEquals("/rn_hotelQA/main.js?CRNModuleName=QAList&CRNType=1&hotelId=1001", openedUrl(page));
        ViewGroup answers = (ViewGroup) page.findViewById(R.id.hotel_comment_result_qa_container);
        tap(answers.getChildAt(1).findViewById(R.id.hotel_comment_result_qa_item_answer));
        assertEquals("/rn_hotelQA/main.js?CRNModuleName=QAAnswer&CRNType=1&hotelId=1001&questionId=2", openedUrl(page));

        View titleBar = page.findViewById(R.id.hotel_common_order_title_view);
        // The title bar's third child closes the page.
        tap(((ViewGroup) titleBar).getChildAt(2));
        assertTrue(page.isFinishing());
    }

    @Test
    public void qaItemOfAnotherHotelAfterTwoOfOneHotelShowsItsHotelName() throws Exception {
        HotelOrderCommentResultActivity page = openAfterSubmit();
        HotelCommentResultCacheBean bean = CommentResultManager.getInstance().getResultCache();
        // Replaces the QA items with two of one hotel followed by one of another, then redraws the
        // QA view from the changed bean.
        bean.hotelQAInfoList.serviceExtendInfoList.clear();
        for (String hotelName : new String[]{"湖畔花园酒店", "湖畔花园酒店", "Harbourside Garden Hotel"}) {
            ServiceExtendInformationAQ item = new ServiceExtendInformationAQ();
            item.hotelName = hotelName;
            item.hotelAQInfo = "问：有停车场吗？";
            bean.hotelQAInfoList.serviceExtendInfoList.add(item);
        }
        ((HotelOrderCommentQAView) field(part(page, R.id.hotel_comment_result_qa_fragment), "mView")).refreshHotelQAListView(bean);
        ViewGroup items = (ViewGroup) page.findViewById(R.id.hotel_comment_result_qa_container);
        String shown = "";
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView hotelName = (TextView) items.getChildAt(i).findViewById(R.id.hotel_comment_result_qa_item_hotelname);
            shown += hotelName.isShown() ? hotelName.getText() + ";" : "-;";
        }
        // The hotel name shows on the first item of each run of one hotel and is hidden on the
        // repeat, which gives the single dash for the second item.
        assertEquals("湖畔花园酒店;-;Harbourside Garden Hotel;", shown);
    }

    @Test
    public void busTestOpensThePageSignedOutWithNoUploadNorAwaitingOrders() throws Exception {
        // An empty bean in the cache and no sign-in: the bus job opens the page, which shows the
        // share button but neither the awaiting-orders heading nor the QA text.
        CommentResultManager.getInstance().setResultCache(new HotelCommentResultCacheBean());
        CtripBaseActivity app = host();
        Bus.callData(app, "hotel_comment/test");
        HotelOrderCommentResultActivity page = openStarted(app);
        assertTrue(page.findViewById(R.id.hotel_comment_result_share_button_share).isShown());
        List<String> shown = texts(page.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.toString().contains("全部待点评酒店") || shown.contains("问答"));
        tap(page.findViewById(R.id.hotel_comment_result_upload_button_action));
        // Signed out, the upload tap sends no gallery job.
        assertTrue(hotel.calls.isEmpty());
    }

    @Test
    public void uploadCallsTheGalleryAndItsAnswerHidesTheEntry() throws Exception {
        HotelOrderCommentResultActivity page = openAfterSubmit();
        HotelCommentResultCacheBean bean = CommentResultManager.getInstance().getResultCache();
        View upload = page.findViewById(R.id.hotel_comment_result_upload_layout);
        assertTrue(upload.isShown());
        tap(page.findViewById(R.id.hotel_comment_result_upload_button_action));
        // params[0] is the share fragment, so the gallery's answer comes back to it; the next six
        // values are request code 277, true, the hotel type, 17, the bean's comment id and its
        // data type.
        Object[] params = (Object[]) hotel.calls.get(0)[1];
        assertEquals("hotel/gallery/view", hotel.calls.get(0)[0]);
        Fragment share = part(page, R.id.hotel_comment_result_share_fragment);
        assertTrue(params[0] == share);
        assertEquals(java.util.Arrays.asList(277, true, DOMESTIC_HOTEL, 17, bean.commentId, bean.hotelDataType),
                java.util.Arrays.asList(params).subList(1, 7));
        // An answer with the same request code and is_upload_state true hides the upload section.
        share.onActivityResult(277, Activity.RESULT_OK, new Intent().putExtra("is_upload_state", true));
        assertFalse(upload.isShown());
    }

    @Test
    public void shareHandsTheChannelsModelWithShareIdAndUid() throws Exception {
        HotelOrderCommentResultActivity page = openAfterSubmit();
        tap(page.findViewById(R.id.hotel_comment_result_share_button_share));
        assertEquals("hotel_comment_result", CTShare.lastShare.businessCode);
        // The listener builds the QQ channel's model on demand; its URL is checked in pieces
        // below.
        String url = CTShare.lastShare.dataSourceListener.getShareModel(CTShare.CTShareType.CTShareTypeQQ).webURL;
        int id = url.indexOf("&shareId=");
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/comment/share?id=") && id > 0);
        String shareId = Uri.parse(url).getQueryParameter("shareId");
        // shareId uses only URL-safe Base64 characters; decoded, it must read hotel 1001, the
        // business code, 4 and fourteen digits, separated by '|'.
        assertTrue(shareId, shareId.matches("[A-Za-z0-9_-]+"));
        shareId = new String(Base64.decode(shareId, Base64.URL_SAFE));
        assertTrue(shareId, shareId.matches("1001\\|hotel_comment_result\\|4\\|\\d{14}"));
        // The uid parameter must come after shareId.
        assertTrue(url, url.substring(id).contains("&uid="));
    }

    @Test
    public void lotteryOpensTheUrlThenItsSecondFormAndFollowsOnlyTheCurrentEvent() throws Exception {
        HotelOrderCommentResultActivity page = openAfterSubmit();
        int commentId = CommentResultManager.getInstance().getResultCache().commentId;
        View draw = page.findViewById(R.id.hotel_comment_result_share_luck_draw);
        // The first tap opens the draw URL with the comment id, the second the result form with
        // enterType=2.
        tap(draw);
        assertEquals(DRAW_URL + "&commentId=" + commentId, openedUrl(page));
        tap(draw);
        assertEquals("http://127.0.0.1:18765/comment/lottery/result?enterType=2&commentId=" + commentId, openedUrl(page));

        View pointsB = page.findViewById(R.id.hotel_comment_result_share_point_layout_b);
        // Only a draw for the current event 7 with isgetpriz 0 hides points section B and disables
        // the entry; isgetpriz 1 for event 7 and a draw for event 8 change nothing.
        luckDraw(page, 1, 7);
        assertTrue(pointsB.isShown() && draw.isEnabled());
        luckDraw(page, 0, 8);
        assertTrue(pointsB.isShown() && draw.isEnabled());
        luckDraw(page, 0, 7);
        assertFalse(pointsB.isShown() || draw.isEnabled());
    }

    @Test
    public void awaitingOrderWithNoRatingBoundIntoARatedRowsViewShowsNoStars() throws Exception {
        HotelOrderCommentResultActivity page = openAfterSubmit();
        // Set before the adapter is built, so its rows use the rated layout.
        System.setProperty("hotel.abt.ABT_HOD_DPRKW", "B");
        // A copy of the cached list plus one empty model, so the page's own bean stays as it was.
        List<HotelWaitCommentInfoModel> models = new ArrayList<HotelWaitCommentInfoModel>(CommentResultManager.getInstance().getResultCache().waitCommentInfoModelList);
        models.add(new HotelWaitCommentInfoModel());
        ListView orders = (ListView) page.findViewById(R.id.hotel_order_detail_to_comment_listview);
        HotelOrderWaitCommentAdapter adapter = new HotelOrderWaitCommentAdapter(page, models);
        View row = adapter.getView(0, null, orders);
        RatingBar rating = (RatingBar) row.findViewById(R.id.comment_rating);
        // A right key press raises the row's rating to one star before the view is rebound.
        rating.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Rebinding the same view to the model with no rating must reset the stars to zero rather
        // than keep the previous row's.
        adapter.getView(1, row, orders);
        assertEquals(0f, rating.getRating(), 0);
    }

    /** The order, hotel and initial rating of the editor the page opened. */
    static String editorFor(Activity page) {
        // Reads the editor intent the page started, builds the editor from it to read its view
        // data, and returns its orderId, hotelId and statusCode, e.g. "3002 2002 0"; it fails if
        // the page started nothing.
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(HotelOrderCommentActivity.class.getName(), editor.getComponent().getClassName());
        HotelCommentSubmitCacheBean bean = (HotelCommentSubmitCacheBean)
                Robolectric.buildActivity(HotelOrderCommentActivity.class, editor).create().get().mViewData;
        return bean.orderId + " " + bean.hotelId + " " + bean.statusCode;
    }

    /**
     * Sends the luck-draw JSON through the local broadcast manager and idles so the receivers run
     * before the caller checks.
     */
    static void luckDraw(Activity page, int isgetpriz, int eventid) {
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("h5_comment_luck_draw")
                .putExtra("jsonData", "{\"isgetpriz\":" + isgetpriz + ",\"eventid\":" + eventid + "}"));
        idle();
    }

    @Test
    public void satisfactionNeedsAllThreeRowsThenIsStoredAndHides() throws Exception {
        HotelOrderCommentResultActivity page = openAfterSubmit();
        // Three rows, each with first, second and third options worth 1, 2 and 3; a later tap in a
        // row replaces the earlier one.
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.hotel_comment_order_comment_evaluate_score_layout);
        View submit = page.findViewById(R.id.hotel_comment_evaluate_button_submit);
        tap(rows.getChildAt(0).findViewById(R.id.second_option));
        tap(rows.getChildAt(0).findViewById(R.id.third_option));
        tap(rows.getChildAt(2).findViewById(R.id.first_option));
        // Only rows one and three are chosen, so the submit is refused with a toast.
        tap(submit);
        assertEquals("[请完成所有评分后再提交]", texts(ShadowToast.getLatestToast().getView()).toString());
        tap(rows.getChildAt(1).findViewById(R.id.second_option));
        tap(submit);
        assertEquals("[提交成功]", texts(ShadowToast.getLatestToast().getView()).toString());
        assertFalse(submit.isShown());
        // The stored order's satisfaction map must hold three keys: row one 3 (its second tap),
        // row two 2 and row three 1, read together as "321".
        JSONObject seed = (JSONObject) field(field(HotelCommentServer.getInstance(), "store"), "seed");
        JSONObject order = seed.getJSONArray("users").getJSONObject(0).getJSONArray("orders").getJSONObject(0);
        JSONObject scores = order.getJSONObject("satisfaction");
        assertEquals(3, scores.size());
        assertEquals("321", "" + scores.getIntValue("1") + scores.getIntValue("2") + scores.getIntValue("3"));
    }

    @Test
    public void awaitingOrderOpensTheEditorByButtonOrAtBByRatingAndRow() throws Exception {
        HotelOrderCommentResultActivity page = openAfterSubmit();
        ListView orders = (ListView) page.findViewById(R.id.hotel_order_detail_to_comment_listview);
        tap(orders.getChildAt(0).findViewById(R.id.action_button));
        // The button opens the editor for order 3002, hotel 2002, with status 0.
        assertEquals("3002 2002 0", editorFor(page));

        // Switching after the page is built affects only rows bound from now on, and those hide
        // the button.
        System.setProperty("hotel.abt.ABT_HOD_DPRKW", "B");
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals(View.GONE, row.findViewById(R.id.action_button).getVisibility());
        RatingBar rating = (RatingBar) row.findViewById(R.id.comment_rating);
        rating.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        // Rating one star opens the editor with that rating as statusCode 1.
        assertEquals("3002 2002 1", editorFor(page));
        // Bound again while scrolling, the row shows its stars and opens nothing.
        View again = orders.getAdapter().getView(0, null, orders);
        idle();
        assertEquals(1f, ((RatingBar) again.findViewById(R.id.comment_rating)).getRating(), 0);
        assertNull(shadowOf(page).getNextStartedActivity());
        // Tapping the row opens the editor with status 0; each trigger starts exactly one
        // activity.
        tap(row);
        assertEquals("3002 2002 0", editorFor(page));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
