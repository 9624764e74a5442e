/*
 * Covers the two ways into the third-party comment page. Through the bus, an intent's commentUrl
 * and title extras become the page's shown title and the URL its web view loads. Through the list,
 * the domestic hotel's comment list is opened and the group of type H5 the service returned is
 * found. The test builds adapter rows until one shows that group's title, clicks it, and checks
 * the started intent.
 */
package ctrip.android.hotel.comment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;

import static ctrip.android.hotel.comment.HotelCommentListActivityTest.openList;
import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Third-party comments: bus hotel_comment/thirdpart/view and the list's H5 group title. */
@RunWith(RobolectricTestRunner.class)
public class HotelThirdCommentActivityTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void busOpensTheUrlInAWebViewUnderTheTitle() throws Exception {
        CtripBaseActivity host = host();
        Intent intent = new Intent().putExtra("commentUrl", "http://127.0.0.1:18765/comment/partner?hotelId=1001").putExtra("title", "第三方点评");
        // Only the intent carries data on this route; the page reads commentUrl and title from its
        // extras.
        Bus.callData(host, "hotel_comment/thirdpart/view", null, 0, intent);
        HotelThirdCommentActivity page = openStarted(host);
        assertTrue(texts(page.getWindow().getDecorView()).contains("第三方点评"));
        // The web view is reached as the second child of the page's root layout, and its last
        // loaded URL must be the commentUrl extra.
        assertEquals("http://127.0.0.1:18765/comment/partner?hotelId=1001", shadowOf((WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getLastLoadedUrl());
    }

    @Test
    public void listH5GroupTitleOpensThePageOfThatGroup() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        HotelCommentGroupViewModel h5 = null;
        for (HotelCommentGroupViewModel group : ((HotelCommentListCacheBean) field(list, "cacheBean")).commentGroupViewModels) {
            // Keeps the last H5 group found, or null if the list has none.
            h5 = group.groupType == HotelCommentGroupViewModel.GroupType.H5 ? group : h5;
        }
        assertNotNull("the service's third-party group", h5);
        // The header row the list makes for the group, as it shows when scrolled to it.
        ListView listView = (ListView) field(list, "listView");
        ArrayList<View> titles = new ArrayList<>();
        // Builds rows until one contains the group title; getView with a null convert view makes a
        // fresh row, as one scrolled onto the screen would be.
        for (int p = 0; p < listView.getAdapter().getCount() && titles.isEmpty(); p++) {
            listView.getAdapter().getView(p, null, listView).findViewsWithText(titles, h5.groupTitle, View.FIND_VIEWS_WITH_TEXT);
        }
        // Clicking the first view that shows the group title should start the third-party page.
        titles.get(0).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelThirdCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(h5.pageURL, started.getStringExtra("commentUrl"));
        // The title extra is the fixed string resource, not the group's own title.
        assertEquals(list.getString(R.string.third_comment_webview_title), started.getStringExtra("title"));
    }
}
