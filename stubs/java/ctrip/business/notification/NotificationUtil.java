// Stand-in for the app framework's NotificationUtil: posts an Android notification.
package ctrip.business.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class NotificationUtil {

    private static final String CHANNEL_ID = "ctrip_push";

    /**
     * Shows a notification with the ticker and content text that opens contentIntent. A null title
     * is the app's name; largeIcon, sound and tag may be null.
     */
    public static void executeNotification(Context context, String title, String ticker, Bitmap largeIcon, String content,
                                           Uri sound, String subText, PendingIntent contentIntent, int id, String tag) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setTicker(ticker)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (subText != null) {
            builder.setSubText(subText);
        }
        manager.notify(tag, id, builder.build());
    }
}
