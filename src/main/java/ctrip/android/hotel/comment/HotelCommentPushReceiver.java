/*
 * Turns an incoming push broadcast into an in-app broadcast and, when allowed, a system
 * notification. onReceive reads the message body, unread count and extra data from the intent. For
 * one specific action it rebroadcasts the count and extra under "HOTEL_ORDER_TAG" and, if a body
 * is present, builds an intent that opens HotelOrderCommentActivity. A notification is posted only
 * when the push setting is "T", the body is non-empty and that click intent was built.
 * parseHotelAndOrderIds is a separate helper that reads two ids from a JSON string.
 */
package ctrip.android.hotel.comment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.business.database.UserSettingUtil;
import ctrip.business.notification.NotificationUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelCommentPushReceiver extends BroadcastReceiver
{
    public static String EXTRA_FROM_PUSH = "FromPushIntent";
    public static String EXTRA_UNREAD_COUNT = "UnreadCount";

    /**
     * Returns a two-element array with the hotel id at index 0 and the order id at index 1.
     * Missing keys read as 0, and malformed JSON leaves both slots at 0 instead of throwing. For
     * example, {"hid":5,"oid":900} gives [5, 900].
     */
    public static long[] parseHotelAndOrderIds (String str)
    {
        long [] ids = new long[2];
        try
        {
            JSONObject json = new JSONObject(str);
            ids[0] = json.optInt("hid");
            ids[1] = json.optLong("oid");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return ids;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
            return;

        String pushBody = intent.getStringExtra("PARAM_PUSH_MSG_BODY");
        int unreadCount = intent.getIntExtra(EXTRA_UNREAD_COUNT, 0);
        // Any setting other than exactly "T", including null, suppresses the notification but not
        // the in-app broadcast below.
        boolean showTips = "T".equals(UserSettingUtil.getUserSetting(UserSettingUtil.OPTION_PUSH_OPEN));
        String addition = intent.getStringExtra("PARAM_PUSH_MSG_EXT");
        LogUtil.d("tag", "additionData:" + addition);
        String action = intent.getAction();
        LogUtil.d("tag", "sendBroadcast action " + action);
        Intent clickIntent = null;
        // Any other action sends no broadcast and leaves clickIntent null, so the notification
        // step below is skipped too.
        if ("ctrip.business.push.receiver.1.16".equals(action)) {
            Intent broadcast = new Intent("HOTEL_ORDER_TAG");
            broadcast.putExtra("message_count", unreadCount);
            // The extra data is attached only when non-empty, so receivers see the key absent
            // rather than empty.
            if(!StringUtil.emptyOrNull(addition))
                broadcast.putExtra("PARAM_PUSH_MSG_EXT", addition);
            context.sendBroadcast(broadcast);
            LogUtil.d("tag", "sendBroadcast intent HOTEL_COMMENT_PUSH_MESSAGE_RECEIVER");

            if (!StringUtil.emptyOrNull(pushBody))
            {
                clickIntent = new Intent(context, HotelOrderCommentActivity.class);
                clickIntent.setAction("hotel_message_push_action");
                clickIntent.putExtra(EXTRA_FROM_PUSH, true);
                if (!StringUtil.emptyOrNull(addition))
                {
                    clickIntent.putExtra("PARAM_PUSH_MSG_EXT", addition);
                }
                LogUtil.d("tag","clik intent");
            }
        }

        // 显示提醒
        if (showTips && !StringUtil.emptyOrNull(pushBody) && clickIntent != null)
        {
            // The request code is the current time modulo Integer.MAX_VALUE, which keeps it a
            // non-negative int and makes successive pushes unlikely to share one PendingIntent
            // with older extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                   (int) (System.currentTimeMillis() % (long) (Integer.MAX_VALUE)),
                   clickIntent,
                   Intent.FLAG_ACTIVITY_NEW_TASK);

            int tickerStringId = R.string.push_order_default_tiker;
            NotificationUtil.executeNotification(context, null, context.getString(tickerStringId), null, pushBody, null, null,
                    contentIntent, 0, null);
        }
    }
}
