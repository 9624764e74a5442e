/*
 * Robolectric tests for the hotel comment list opened through the hotel_comment/view bus route.
 * openList starts the page, and shownComments counts the comments loaded into its private cache
 * bean. Tests compare that count with the server's seed data and scroll the list to trigger
 * paging. They also reach into the page's request objects to make a page request fail, then check
 * that the list keeps what it has and loads again on a later scroll or a retry tap.
 */
package ctrip.android.hotel.comment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchRequest;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The comment list job: bus hotel_comment/view opens the list of a hotel with the seed's comments. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentListActivityTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** Opens the list through the bus, as the app does, and lets the replies arrive. */
    static HotelCommentListActivity openList(int hotelId) throws Exception {
        // A fresh host activity starts the list, and openStarted builds the activity the host
        // started.
        CtripBaseActivity host = host();
        Intent intent = new Intent();
        intent.putExtra("hotelId", hotelId);
        intent.putExtra("hotelName", "seed hotel");
        Bus.callData(host, "hotel_comment/view", null, 0, intent);
        return openStarted(host);
    }

    /**
     * Counts the comments loaded into the cache bean across all groups, not the rows currently on
     * screen.
     */
    static int shownComments(HotelCommentListActivity list) throws Exception {
        HotelCommentListCacheBean bean = (HotelCommentListCacheBean) field(list, "cacheBean");
        int n = 0;
        for (HotelCommentGroupViewModel group : bean.commentGroupViewModels) {
            n += group.commentList.size();
        }
        return n;
    }

    @Test
    public void listShowsTheSeedCommentsCountsAndPagesToTheEnd() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        JSONArray seed = seedComments(DOMESTIC_HOTEL);
        int withPhotos = 0;
        for (Object o : seed) {
            // The "有图 N" label must equal the number of seed comments that have at least one
            // image.
            if (!((JSONObject) o).getJSONArray("images").isEmpty()) {
                withPhotos++;
            }
        }
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("有图 " + withPhotos));
        int firstPage = shownComments(list);
        // The first page holds some but not all seed comments, so at least one more page must be
        // loaded.
        assertTrue(firstPage > 0 && firstPage < seed.size());

        ListView listView = (ListView) field(list, "listView");
        // At most 60 scrolls of 5000 px. Each is followed by idle() so the next-page reply is
        // applied, and the loop stops once every seed comment is loaded.
        for (int i = 0; i < 60 && shownComments(list) < seed.size(); i++) {
            listView.scrollListBy(5000);
            idle();
        }
        assertEquals(seed.size(), shownComments(list));
    }

    @Test
    public void aFailedNextPageKeepsTheListAndTheNextScrollLoadsThatPage() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        int firstPage = shownComments(list);
        // The service refuses the next page: it is asked for a hotel it doesn't know.
        HotelCommentGroupSearchRequest request = (HotelCommentGroupSearchRequest) field(field(list, "commentRequest"), "groupRequest");
        request.hotelId = 999999;
        ListView listView = (ListView) field(list, "listView");
        // Down to the footer, which asks for the next page.
        for (int i = 0; i < 60 && listView.getLastVisiblePosition() < listView.getCount() - 1; i++) {
            listView.scrollListBy(5000);
            idle();
        }
        View retry = list.findViewById(list.getResources().getIdentifier("ctrip_loading_retry", "id", list.getPackageName()));
        // A failed later page does not bring up the full-page retry view; the list stays visible
        // with only the first page.
        assertFalse(retry.isShown());
        assertTrue(listView.isShown());
        assertEquals(firstPage, shownComments(list));

        // With the hotel id restored, further scrolling asks for the same page again and loads the
        // rest.
        request.hotelId = DOMESTIC_HOTEL;
        for (int i = 0; i < 60 && shownComments(list) < seedComments(DOMESTIC_HOTEL).size(); i++) {
            listView.scrollListBy(5000);
            idle();
        }
        assertEquals(seedComments(DOMESTIC_HOTEL).size(), shownComments(list));
    }

    @Test
    public void unknownHotelShowsTheErrorAndRetrySendsAgain() throws Exception {
        // An unknown hotel gets no first page, so nothing is loaded and the retry view is shown.
        HotelCommentListActivity list = openList(999999);
        assertEquals(0, shownComments(list));
        View retry = list.findViewById(list.getResources().getIdentifier("ctrip_loading_retry", "id", list.getPackageName()));
        assertNotNull(retry);
        assertTrue(retry.isShown());
        HotelCommentListCacheBean bean = (HotelCommentListCacheBean) field(list, "cacheBean");
        // Retry resends using the cache bean's hotelId, so correcting it here makes the next
        // request succeed.
        bean.hotelId = DOMESTIC_HOTEL;
        retry.performClick();
        idle();
        assertFalse(retry.isShown());
        assertTrue(shownComments(list) > 0);
    }
}
