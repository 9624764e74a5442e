package ctrip.android.hotel.comment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;
import ctrip.business.server.HotelCommentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment list job: bus hotel_comment/view opens the list of a hotel with the seed's comments. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentListActivityTest {

    static final int DOMESTIC_HOTEL = 1001;

    @Before
    public void setUp() {
        HotelCommentServer.reset();
        Bus.register(new HotelCommentBus("hotel_comment"));
    }

    /** Opens the list through the bus, as the app does, and lets the replies arrive. */
    static HotelCommentListActivity openList(int hotelId) {
        CtripBaseActivity host = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("hotelId", hotelId);
        intent.putExtra("hotelName", "seed hotel");
        Bus.callData(host, "hotel_comment/view", null, 0, intent);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        HotelCommentListActivity list = (HotelCommentListActivity) Robolectric.buildActivity(HotelCommentListActivity.class, started).setup().get();
        idle();
        return list;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static JSONArray seedComments(int hotelId) throws Exception {
        InputStream in = HotelCommentListActivityTest.class.getResourceAsStream("/hotel_comment_seed.json");
        JSONObject seed = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        JSONArray mine = new JSONArray();
        for (Object o : seed.getJSONArray("comments")) {
            if (((JSONObject) o).getIntValue("hotelId") == hotelId) {
                mine.add(o);
            }
        }
        return mine;
    }

    static int shownComments(HotelCommentListActivity list) throws Exception {
        HotelCommentListCacheBean bean = (HotelCommentListCacheBean) field(list, "cacheBean");
        int n = 0;
        for (HotelCommentGroupViewModel group : bean.commentGroupViewModels) {
            n += group.commentList.size();
        }
        return n;
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void listShowsTheSeedCommentsCountsAndPagesToTheEnd() throws Exception {
        HotelCommentListActivity list = openList(DOMESTIC_HOTEL);
        JSONArray seed = seedComments(DOMESTIC_HOTEL);
        int withPhotos = 0;
        for (Object o : seed) {
            if (!((JSONObject) o).getJSONArray("images").isEmpty()) {
                withPhotos++;
            }
        }
        List<String> shown = texts(list.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("有图 " + withPhotos));
        int firstPage = shownComments(list);
        assertTrue(firstPage > 0 && firstPage < seed.size());

        ListView listView = (ListView) field(list, "listView");
        for (int i = 0; i < 60 && shownComments(list) < seed.size(); i++) {
            listView.scrollListBy(5000);
            idle();
        }
        assertEquals(seed.size(), shownComments(list));
    }

    @Test
    public void unknownHotelShowsTheErrorAndRetrySendsAgain() throws Exception {
        HotelCommentListActivity list = openList(999999);
        assertEquals(0, shownComments(list));
        View retry = list.findViewById(list.getResources().getIdentifier("ctrip_loading_retry", "id", list.getPackageName()));
        assertNotNull(retry);
        assertTrue(retry.isShown());
        HotelCommentListCacheBean bean = (HotelCommentListCacheBean) field(list, "cacheBean");
        bean.hotelId = DOMESTIC_HOTEL;
        retry.performClick();
        idle();
        assertFalse(retry.isShown());
        assertTrue(shownComments(list) > 0);
    }
}
