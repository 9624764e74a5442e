/*
 * Tests the bus routes that show and hide the RN page's loading dialog. On the host activity, show
 * adds a dialog fragment under a fixed tag with a progress dialog; a second show straight after
 * leaves the same fragment, and hide removes it. A plain Activity or the application context gets
 * no dialog.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Bus hotel_comment/show_loading_from_rn and hide_loading_from_rn: the RN page's loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentBusLoadingTest {

    /**
     * Tag under which the loading fragment is looked up.
     */
    private static final String TAG = "hotel_comment_loading_tag";

    @Before
    public void setUp() {
        startApp();
        // no earlier show counts as a double click
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void showAddsTheLoadingDialogASecondShowAtOnceIsDroppedHideRemovesIt() {
        CtripBaseActivity host = host();
        FragmentManager fm = host.getSupportFragmentManager();
        Bus.callData(host, "hotel_comment/show_loading_from_rn");
        idle();
        Fragment shown = fm.findFragmentByTag(TAG);
        assertNotNull(shown);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog is the latest one shown, and its message is checked as the loading text.
        assertEquals("加载中", shadowOf(dialog).getMessage().toString());

        // Sent with no time passing, so it falls within the double-click window and is dropped.
        Bus.callData(host, "hotel_comment/show_loading_from_rn");
        idle();
        assertSame(shown, fm.findFragmentByTag(TAG));

        Bus.callData(host, "hotel_comment/hide_loading_from_rn");
        idle();
        assertNull(fm.findFragmentByTag(TAG));
    }

    @Test
    public void otherScreensGetNoDialog() {
        // Both a plain Activity and the application context are tried; neither may show any
        // dialog.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        Bus.callData(plain, "hotel_comment/show_loading_from_rn");
        Bus.callData(plain.getApplicationContext(), "hotel_comment/show_loading_from_rn");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
