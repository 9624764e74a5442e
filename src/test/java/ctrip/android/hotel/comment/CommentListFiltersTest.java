/*
 * Exercises the filtering of HotelCommentListActivity for the domestic seed hotel: the tabs, the
 * floating chips, the filter page opened for a result, the empty state whose filters show as
 * removable chips, the "view all" link, the deep link that hands over to the RN list, and
 * back-to-top. Expected ids come from the seed comments' JSON; shown ids come from the activity's
 * cacheBean after every page is loaded by scrolling. Private fields are read with field(), and
 * each tap advances the clock and idles the main looper.
 */
package ctrip.android.hotel.comment;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean.CommentFilterTypeEnum;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;
import ctrip.business.login.CtripLoginManager;

import static ctrip.android.hotel.comment.HotelCommentListActivityTest.openList;
import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment list's tabs, floating chips, empty state, "view all" and the filter page. */
@RunWith(RobolectricTestRunner.class)
public class CommentListFiltersTest {

    @Before
    public void setUp() {
        startApp();
    }

    @After
    public void signOut() {
        // Signs out after each test so a signed-in user does not carry over; the same-kind tab
        // depends on who is signed in.
        CtripLoginManager.logout();
    }

    private static HotelCommentListCacheBean bean(HotelCommentListActivity list) throws Exception {
        return (HotelCommentListCacheBean) field(list, "cacheBean");
    }

    /** Loads every page and answers the ids of the comments shown. */
    private static Set<Integer> allShown(HotelCommentListActivity list) throws Exception {
        // Scrolls until the request task has no more pages, stopping after 80 scrolls at most,
        // then gathers the ids from every group; a TreeSet makes the comparison independent of
        // order and duplicates.
        for (int i = 0; i < 80 && ((HotelSenderTask) field(list, "commentRequest")).hasMore(); i++) {
            scroll(list, 5000, 1);
        }
        Set<Integer> ids = new TreeSet<Integer>();
        for (HotelCommentGroupViewModel group : bean(list).commentGroupViewModels) {
            for (HotelCommentViewModel c : group.commentList) {
                ids.add(c.commentId);
            }
        }
        return ids;
    }

    private static void scroll(HotelCommentListActivity list, int by, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            ((ListView) field(list, "listView")).scrollListBy(by);
            idle();
        }
    }

    /** The seed's ids whose {@code key} holds {@code value} ("images": has any). */
    private static Set<Integer> seedIds(String key, String value) {
        Set<Integer> ids = new TreeSet<Integer>();
        for (Object o : seedComments(DOMESTIC_HOTEL)) {
            JSONObject c = (JSONObject) o;
            Object v = c.get(key);
            // Array values: with value null, a non-empty array matches; otherwise the array must
            // contain value. Other values match when their text equals value. Example:
            // seedIds("images", null) gives comments with any image, seedIds("travelType", "30")
            // compares String.valueOf of the travel type with "30".
            if (v instanceof JSONArray ? value == null ? !((JSONArray) v).isEmpty() : ((JSONArray) v).contains(value) : String.valueOf(v).equals(value)) {
                ids.add(c.getIntValue("id"));
            }
        }
        return ids;
    }

    private static View tab(HotelCommentListActivity list, int index) throws Exception {
        // Tabs are indexed by the ordinal of CommentFilterTypeEnum.
        return (View) ((List<?>) field(list, "filterTabViews")).get(index);
    }

    private static View withText(View root, String text) {
        // Depth-first, the first shown TextView whose text starts with the given text wins; hidden
        // views are skipped.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(View view) {
        // Moves the clock one second forward before every tap, so each tap comes a second after
        // the one before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    @Test
    public void tabsShowOnlyTheirCommentsAndTheSelectedTabAgainGoesBackToAll() throws Exception {
        CtripLoginManager.login("seed_user", "种子用户");
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        tap(tab(list, CommentFilterTypeEnum.HasImage.ordinal()));
        assertEquals(seedIds("images", null), allShown(list));
        // Same kind: the signed-in seed user travels with family (30).
        tap(tab(list, CommentFilterTypeEnum.SameKindPeople.ordinal()));
        assertEquals(seedIds("travelType", "30"), allShown(list));

        tap(tab(list, CommentFilterTypeEnum.Latest.ordinal()));
        // "9" sorts after any date string starting with a lower digit, such as "20261105", so the
        // loop checks that createDate never rises within group 1.
        String last = "9";
        for (HotelCommentViewModel c : bean(list).commentGroupViewModels.get(1).commentList) {
            assertTrue(c.createDate + " after " + last, c.createDate.compareTo(last) <= 0);
            last = c.createDate;
        }
        // Tapping the selected Latest tab again returns to ALL with order type 0 and tab 0
        // selected.
        tap(tab(list, CommentFilterTypeEnum.Latest.ordinal()));
        assertEquals(CommentFilterTypeEnum.ALL, bean(list).filterType);
        assertEquals(0, bean(list).filterViewModel.commentOrderType);
        assertTrue(tab(list, 0).isSelected());
        assertEquals(seedComments(DOMESTIC_HOTEL).size(), allShown(list).size());
    }

    @Test
    public void floatingChipFiltersAndTappedAgainClears() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        HotelBasicItemSettingModel first = bean(list).filterViewModel.filterItemList.get(0);
        // Chip texts start with the item name followed by a space.
        tap(withText(list.getWindow().getDecorView(), first.itemName + " "));
        assertEquals(seedIds("tags", first.itemName), allShown(list));
        tap(withText(list.getWindow().getDecorView(), first.itemName + " "));
        // The second tap on the same chip clears the chip filter and every seed comment shows
        // again.
        assertNull(bean(list).filterViewModel.selectFloatFilter);
        assertEquals(seedComments(DOMESTIC_HOTEL).size(), allShown(list).size());
    }

    /** Confirms the filter page with the room at {@code room} and the travel type at {@code travel}. */
    private static void filterPage(HotelCommentListActivity list, int room, int travel) throws Exception {
        tap(list.findViewById(R.id.cl_hotel_comment_filter_icon));
        // The filter icon starts the filter page for a result with request code 4098.
        ShadowActivity.IntentForResult request = shadowOf(list).peekNextStartedActivityForResult();
        assertEquals(4098, request.requestCode);
        HotelCommentFilterActivity page = openStarted(list);
        GridView rooms = (GridView) page.findViewById(R.id.comment_filter_room_gridview);
        // The room grid shows 8 entries until the expand text is tapped, then 11.
        assertEquals(8, rooms.getAdapter().getCount());
        tap(page.findViewById(R.id.comment_filter_expand_textView));
        assertEquals(11, rooms.getAdapter().getCount());
        // Only the position matters here; no view or id is passed.
        rooms.performItemClick(null, room, 0);
        ((GridView) page.findViewById(R.id.comment_filter_travel_type_gridview)).performItemClick(null, travel, 0);
        tap(page.findViewById(R.id.comment_filter_confirm_btn));
        assertTrue(page.isFinishing());
        // The page's result is handed to the list by hand, then the looper runs the reload.
        shadowOf(list).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
    }

    @Test
    public void filterPageNarrowsToRoomAndTravelType() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        filterPage(list, 7, 2);
        // The room at 7 (after "全部") is the seed's room 107, the travel type at 2 is 30.
        Set<Integer> seed = seedIds("travelType", "30");
        seed.retainAll(seedIds("roomId", "107"));
        assertEquals(seed, allShown(list));
        // Scrolls far enough for the "view all comments" link to be shown, then taps it; every
        // filter is dropped.
        scroll(list, 5000, 4);
        tap(withText(list.getWindow().getDecorView(), "查看全部点评"));
        assertEquals(0, bean(list).filterViewModel.getSelectTabsCount());
        assertEquals(seedComments(DOMESTIC_HOTEL).size(), allShown(list).size());
    }

    @Test
    public void aTabDropsTheChipAChipResetsTheTabAndAllClearsEverything() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        filterPage(list, 7, 2);
        HotelBasicItemSettingModel chip = bean(list).filterViewModel.filterItemList.get(0);
        tap(withText(list.getWindow().getDecorView(), chip.itemName + " "));
        // Picking the Latest tab drops the chip and sets order type 1.
        tap(tab(list, CommentFilterTypeEnum.Latest.ordinal()));
        assertNull(bean(list).filterViewModel.selectFloatFilter);
        assertEquals(1, bean(list).filterViewModel.commentOrderType);
        // Tapping the chip again resets the tab to ALL with order type 0; three selections are
        // expected to remain counted.
        tap(withText(list.getWindow().getDecorView(), chip.itemName + " "));
        assertEquals(CommentFilterTypeEnum.ALL, bean(list).filterType);
        assertEquals(0, bean(list).filterViewModel.commentOrderType);
        assertEquals(3, bean(list).filterViewModel.getSelectTabsCount());
        // Tab 0 clears every selection and reloads all seed comments.
        tap(tab(list, 0));
        assertEquals(0, bean(list).filterViewModel.getAllSelectTab().size());
        assertTrue(tab(list, 0).isSelected());
        assertEquals(seedComments(DOMESTIC_HOTEL).size(), allShown(list).size());
    }

    @Test
    public void nothingMatchingShowsTheFiltersAsChipsAndRemovingOneReloads() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        // Room 9 with travel type 30 matches no seed comment.
        filterPage(list, 9, 2);
        View screen = list.getWindow().getDecorView();
        assertTrue(allShown(list).isEmpty());
        assertNotNull(withText(screen, list.getString(R.string.hotel_no_comments_with_filter_tip)));
        // In the empty state each selected filter shows as a chip; tapping the travel type chip
        // removes only that filter and reloads.
        String travel = bean(list).filterViewModel.selectTravelType.itemName;
        assertNotNull(withText(screen, bean(list).filterViewModel.selectRoom.itemName));
        tap(withText(screen, travel));
        assertNull(bean(list).filterViewModel.selectTravelType);
        assertFalse(allShown(list).isEmpty());
    }

    @Test
    public void deepLinkOpensTheRnListAndFinishes() throws Exception {
        CtripBaseActivity host = host();
        // A deep link with c1=2002 and c2=2 is expected to become the RN list URL with HotelId
        // 2002 and HotelType 2, after which the native list finishes.
        Intent intent = new Intent().setData(Uri.parse("ctrip://wireless/hotel_comment?c1=2002&c2=2"));
        Bus.callData(host, "hotel_comment/view", null, 0, intent);
        HotelCommentListActivity list = openStarted(host);
        Intent rn = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rn.getAction());
        String url = URLDecoder.decode(rn.getDataString(), "utf-8");
        assertTrue(url, url.startsWith("/rn_hotelCommentList/main.js?CRNModuleName=CommentList"));
        // 14 is the length of "HotelBaseInfo="; the rest of the decoded URL is parsed as JSON, so
        // that parameter must come last.
        JSONObject info = JSONObject.parseObject(url.substring(url.indexOf("HotelBaseInfo=") + 14));
        assertEquals(2002, info.getIntValue("HotelId"));
        assertEquals(2, info.getIntValue("HotelType"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void backToTopAppearsAfterScrollingAndTakesTheListUp() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        View backToTop = list.findViewById(R.id.cl_hotel_comment_backtotop_btn);
        assertFalse(backToTop.isShown());
        // Four scrolls of 600 pixels bring the back-to-top button up.
        scroll(list, 600, 4);
        assertTrue(backToTop.isShown());
        tap(backToTop);
        // Two seconds of main-looper time let the scroll to the top finish before the position is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ((ListView) field(list, "listView")).getFirstVisiblePosition());
        assertFalse(backToTop.isShown());
    }
}
