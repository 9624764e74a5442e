package ctrip.android.hotel.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.business.server.HotelCommentServer;
import ctrip.business.util.CheckDoubleClick;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the jobs share: the app's part (bus, seed) and reading the screen. */
public final class JobTestSupport {

    public static final int DOMESTIC_HOTEL = 1001;
    public static final int OVERSEAS_HOTEL = 2002;

    private JobTestSupport() {
    }

    /** A fresh service state and HotelCommentBus registered on the Bus, as the app does at start. */
    public static void startApp() {
        HotelCommentServer.reset();
        Bus.register(new HotelCommentBus("hotel_comment"));
        // A fresh process has seen no click yet; each test's clock starts again from its beginning.
        try {
            // lastClickTime is static, hence the null owner below. A reflective failure stops the
            // test at its start, rather than letting clicks be dropped later.
            Field lastClick = CheckDoubleClick.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An app screen that calls the bus. */
    public static CtripBaseActivity host() {
        return Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    /** Opens the activity that {@code from} started last, and lets the replies arrive. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so a second call returns the next one or
        // null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", started);
        // The cast is unchecked. If the caller's T does not match the started class, the error
        // comes at the caller's assignment.
        Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        // Idling the main looper runs the posted replies, so the page's data is present on return.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so the loop walks up the superclasses.
        // The most derived match wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The seed's comments of one hotel. */
    public static JSONArray seedComments(int hotelId) {
        InputStream in = JobTestSupport.class.getResourceAsStream("/hotel_comment_seed.json");
        // The "\\A" delimiter reads the whole resource as one token. A missing resource or an
        // empty file throws here.
        JSONObject seed = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        JSONArray mine = new JSONArray();
        for (Object o : seed.getJSONArray("comments")) {
            // getIntValue gives 0 when hotelId is missing, so such comments match no real id.
            if (((JSONObject) o).getIntValue("hotelId") == hotelId) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** The texts of the visible text views under {@code view}. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible view is skipped with its whole subtree. The texts come out depth first,
        // parent before children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
