/*
 * Opens the hotel_comment/error route from a host activity. It checks that the page shows only its
 * message dialog and stays open until the dialog's positive button is pressed, after which the
 * page finishes.
 */
package ctrip.android.hotel.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ctrip.android.bus.Bus;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bus hotel_comment/error: a page that is only its one-button dialog. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentErrorActivityTest {

    @Test
    public void errorShowsTheDialogAndDismissingClosesThePage() throws Exception {
        startApp();
        android.app.Activity host = host();
        Bus.callData(host, "hotel_comment/error");
        HotelCommentErrorActivity page = openStarted(host);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("喔噢，打开失败，请稍后重试", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(page.isFinishing());
        // idle() lets the button's dismissal reach the page before the test checks that it is
        // finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
    }
}
