/*
 * Runs one bus job of the hotel comment module end to end inside Robolectric and reports what ends
 * up on screen. System properties choose the job, the optional sign-in and the extras, and start
 * parses the extras into one Intent. params turns that Intent into the argument array each job
 * expects; the detail-page section job is the exception, and start calls it asynchronously with
 * its own fragment. After each call idle drains the main looper, and the screen to show is looked
 * for in the host's started activities, then the application's, then the latest notification's
 * content intent. printTexts walks that screen's views, and its window is saved as a PNG named
 * after the job, with any showing dialog centred over it.
 */
package ctrip.android.hotel.comment.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.HotelCommentBus;
import ctrip.android.hotel.model.enumclass.HotelStarTypeEnum;
import ctrip.android.hotel.view.UI.detail.sections.ISection;
import ctrip.android.hotel.view.common.widget.AdapterInfo;
import ctrip.base.component.CtripServiceFragment;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.server.CommentLotteryServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: a host that does the app's part and no more. Under Robolectric, the application
 * stand-in has initialised the image loader and the resource packages; this host signs in the seed
 * user when asked, registers HotelCommentBus on the Bus, calls the bus job named by -Djob with the
 * extras of -Dextras ("key=value,key=value"; a whole number goes in as an int, with a trailing L as a
 * long), opens the activity the job starts, lets the main looper run so the replies arrive, prints the
 * texts on screen and saves a PNG screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class HostExample {

    /**
     * The steps run in a fixed order. The bus module is registered before any job is called, and
     * the looper is drained before the started screen is looked up. A started screen is built and
     * drained again before its views are read and drawn.
     */
    @Test
    public void start() throws Exception {
        // Without -Djob the module's view job runs. The job name also becomes the screenshot's
        // file name.
        String job = System.getProperty("job", "hotel_comment/view");
        // parseBoolean is true only for "true" in any letter case, so any other -Dlogin value
        // leaves the run signed out. uid and userName fall back to the seed user's values.
        if (Boolean.parseBoolean(System.getProperty("login", "false"))) {
            CtripLoginManager.login(System.getProperty("uid", "seed_user"), System.getProperty("userName", "seed user"));
        }
        Bus.register(new HotelCommentBus("hotel_comment"));
        // setup() takes the host through create, start and resume, so it has a window and a
        // fragment manager before a job uses it.
        CtripBaseActivity host = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();

        Intent intent = new Intent();
        String extras = System.getProperty("extras", "");
        // An empty -Dextras splits into one empty piece, which has no '=' and is skipped, so the
        // Intent carries no extras. A value cannot hold ',' because pairs are split on it.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            // Each value is typed by its shape: "hotelId=42" puts int 42, "orderId=7L" puts long
            // 7, and "1.5" or "abc" stays a String. Digits beyond the int range still match here
            // and make parseInt throw NumberFormatException, so such values need the trailing L.
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.matches("-?\\d+L")) {
                intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
            } else {
                intent.putExtra(key, value);
            }
        }
        // Stays null on the exposed-item branch, whose answer comes through the callback, so that
        // run prints "answered null".
        Object result = null;
        if (job.equals("hotel_comment/comment/exposed_item")) {
            // The hotel detail page: its service fragment asks for the comment section and shows its header.
            CtripServiceFragment fragment = new CtripServiceFragment();
            // The fragment is added with a tag but no container, so it has no view.
            // executePendingTransactions attaches it now, before the job is handed it, rather than
            // on a later loop turn.
            host.getSupportFragmentManager().beginTransaction().add(fragment, "detail").commit();
            host.getSupportFragmentManager().executePendingTransactions();
            // After the callback the arguments are the fragment, hotelId, dataType, a star type,
            // the preselected tag id and a tap listener. hotelId, dataType and preSelectedTagId
            // default to 0 when absent.
            Bus.asyncCallData(host, job, (key, results) -> {
                System.out.println("bus " + job + " handed back " + key);
                // The first result is cast to ISection; anything else throws ClassCastException
                // inside the callback.
                AdapterInfo info = ((ISection<?, ?>) results[0]).getAdapterInfo();
                View header = info.mHeaderCreator.onCreateHeaderView();
                // The header is created, bound with the same AdapterInfo and then set as the
                // host's content, so the host screenshot shows the filled header.
                info.mHeaderCreator.handleHeader(info);
                host.setContentView(header);
            }, fragment, intent.getIntExtra("hotelId", 0), intent.getIntExtra("dataType", 0), HotelStarTypeEnum.NULL,
                    intent.getIntExtra("preSelectedTagId", 0), (View.OnClickListener) v -> System.out.println("the comment was tapped"));
        } else {
            // Every other job is a synchronous call, and its return value is kept for printing.
            result = Bus.callData(host, job, params(job, intent));
        }
        // Drained first, so intents started by queued replies are already recorded when the
        // started screen is looked up.
        idle();

        // getNextStartedActivity consumes the entry. A job that starts its screen from the
        // application context rather than from the host is found by the second lookup.
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(host.getApplication()).getNextStartedActivity();
        }
        if (started == null) {
            // A job that posts a notification (the push): the user taps it.
            java.util.List<android.app.Notification> posted = shadowOf((android.app.NotificationManager)
                    host.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
            // Only the last posted notification is used. Its ticker and text are printed, and the
            // Intent saved in its content PendingIntent plays the user's tap.
            if (!posted.isEmpty()) {
                android.app.Notification notification = posted.get(posted.size() - 1);
                System.out.println("notification: " + notification.tickerText + " / " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                // A notification without a content intent leaves started null, so the host stays.
                started = notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        System.out.println("bus " + job + " answered " + result);
        Activity activity = host;
        // An Intent with no component, such as one naming only an action, is not built, and the
        // host's own window is shown instead.
        if (started == null || started.getComponent() == null) {
            System.out.println("no screen was started" + (started == null ? "" : ": " + started) + "; the host screen stays");
        } else {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            // Built with the started Intent so the screen sees the job's extras and data. The
            // looper is then drained again for the work the screen posts while starting.
            activity = Robolectric.buildActivity(screen, started).setup().get();
            idle();
        }
        View decor = activity.getWindow().getDecorView();
        // A screen that finishes itself in onCreate is still printed, tagged as finished.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(decor);
        // The latest toast of the whole run is printed, whichever screen showed it.
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created but is no longer showing is neither printed nor drawn.
        View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogDecor != null) {
            System.out.println("== dialog");
            printTexts(dialogDecor);
        }
        // peek leaves the entry in place. For an Intent without a component, the action and the
        // data string are printed instead of a class name.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("the screen started " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString()));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only log items tagged Gallery or CTShare are echoed.
            if (item.tag.equals("Gallery") || item.tag.equals("CTShare")) {
                System.out.println("stand-in " + item.tag + ": " + item.msg);
            }
        }

        // A decor that was never laid out reports 0 for its width and height and is then measured
        // at 480 by 800 pixels. EXACTLY forces whichever sizes are chosen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth() > 0 ? decor.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight() > 0 ? decor.getHeight() : 800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getMeasuredWidth(), decor.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogDecor != null) {
            // The dialog may take at most nine tenths of the bitmap's width and its full height.
            // On a 480-pixel bitmap that is at most 432 pixels wide.
            dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
            dialogDecor.layout(0, 0, dialogDecor.getMeasuredWidth(), dialogDecor.getMeasuredHeight());
            // Translucent black is laid over the screen before the dialog is drawn on top.
            canvas.drawColor(0x66000000);
            // Centres the dialog: a 432-pixel dialog on a 480-pixel bitmap is shifted right by
            // (480 - 432) / 2 = 24 pixels, and it is shifted down the same way.
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // Slashes become underscores, so hotel_comment/view is saved as
        // target/hotel_comment_view.png. The target directory must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target", job.replace('/', '_') + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** The parameters the app passes with each bus job. */
    private static Object[] params(String job, Intent intent) throws Exception {
        // Jobs that are not listed fall to default and get null, 0 and the Intent, the same shape
        // that view and append_from_h5 return. Only edit passes -1 as its second element.
        switch (job) {
            case "hotel_comment/error":
            case "hotel_comment/show_loading_from_rn":
            case "hotel_comment/hide_loading_from_rn":
                return new Object[0];
            // The six arguments are plain strings read from the extras; an extra that was not
            // given is passed as null.
            case "hotel_comment/show_my_comment_share_dialog":
                // score, hotel name, recommend remark, description, web url, image url
                return new Object[]{intent.getStringExtra("score"), intent.getStringExtra("hotelName"), intent.getStringExtra("remark"),
                        intent.getStringExtra("description"), intent.getStringExtra("url"), intent.getStringExtra("image")};
            // The built-in list holds one comment, id 50001. Its own images are in groups 11 (two
            // image items) and 12, and its appended reply carries group 13. Without an imageId
            // extra, the tap falls on group 12.
            case "hotel_comment/show_photo_brower_rn":
                // The RN comment page hands its comments (as it got them) and the tapped image.
                String comments = "[{\"CommentId\":50001,\"Content\":\"房间干净整洁\",\"ImageInfosList\":[{\"ImageID\":11,\"ImageItems\":["
                        + "{\"ImageType\":1,\"ImageUrl\":\"assets://hotel_comment/photo_0.jpg\"},{\"ImageType\":2,\"ImageUrl\":\"assets://hotel_comment/photo_0.jpg\"}]},"
                        + "{\"ImageID\":12,\"ImageItems\":[{\"ImageType\":2,\"ImageUrl\":\"assets://hotel_comment/photo_1.jpg\"}]}],"
                        + "\"ReplyItemList\":[{\"Category\":1,\"Status\":1,\"Content\":\"追评：早餐也不错\",\"ImageInfos\":[{\"ImageID\":13,\"ImageItems\":"
                        + "[{\"ImageType\":2,\"ImageUrl\":\"assets://hotel_comment/photo_2.jpg\"}]}]}]}]";
                // Any extra named empty, whatever its value, replaces the list with an empty
                // string. The third argument labels the source for the photo screen.
                return new Object[]{intent.hasExtra("empty") ? "" : comments, intent.getIntExtra("imageId", 12), "rn_comment_list"};
            case "hotel_comment/comment/push": {
                // The push SDK hands the app the message with its extension {"hid","oid"}.
                if (intent.hasExtra("hid")) {
                    // With hid=42,oid=7L the extension reads {"hid":42,"oid":7}. An absent oid is
                    // written into the text as null.
                    intent.putExtra("PARAM_PUSH_MSG_EXT", "{\"hid\":" + intent.getExtras().get("hid") + ",\"oid\":" + intent.getExtras().get("oid") + "}");
                }
                return new Object[]{intent};
            }
            case "hotel_comment/append_from_rn": {
                // RN hands over the comment as a JSONObject; ImageInfosList is given as "url|url".
                org.json.JSONObject json = new org.json.JSONObject();
                try {
                    // getExtras() is null when no extra was put; the loop then sees an empty set
                    // and an empty JSONObject is sent.
                    for (String key : intent.getExtras() == null ? new java.util.HashSet<String>() : intent.getExtras().keySet()) {
                        // Each extra keeps its parsed type, so a number given in -Dextras becomes
                        // a JSON number, not a string.
                        Object value = intent.getExtras().get(key);
                        if ("ImageInfosList".equals(key)) {
                            org.json.JSONArray groups = new org.json.JSONArray();
                            // "a.jpg|b.jpg" becomes two groups, each with one ImageItems entry of
                            // ImageType 1 and its URL. A value without '|' becomes a single group.
                            for (String url : String.valueOf(value).split("\\|")) {
                                groups.put(new org.json.JSONObject().put("ImageItems", new org.json.JSONArray()
                                        .put(new org.json.JSONObject().put("ImageType", 1).put("ImageUrl", url))));
                            }
                            value = groups;
                        }
                        json.put(key, value);
                    }
                } catch (org.json.JSONException e) {
                    // The checked JSONException is rethrown unchecked, which ends the run.
                    throw new IllegalArgumentException(e);
                }
                return new Object[]{json};
            }
            case "hotel_comment/append_from_h5": {
                // The H5 page hands over the comment to append to as master_comment.
                ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel master = new ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel();
                // A missing hotelId or commentId defaults to 0, and a missing text field becomes
                // an empty string through text.
                master.hotelID = intent.getIntExtra("hotelId", 0);
                master.commentId = intent.getIntExtra("commentId", 0);
                master.hotelName = text(intent, "hotelName");
                master.roomName = text(intent, "roomName");
                master.content = text(intent, "content");
                master.createDate = text(intent, "createDate");
                // The model travels inside the Intent under master_comment, and that Intent is the
                // third argument.
                intent.putExtra("master_comment", master);
                return new Object[]{null, 0, intent};
            }
            case "hotel_comment/view":
                // Opened by a link (-Dextras="uri=ctrip://...?c1=1001&c2=1"): the link is the intent's data.
                if (intent.hasExtra("uri")) {
                    // The link moves from the extras to the Intent's data, where a page opened by
                    // a link reads it. It is then removed so it is not also seen as an extra.
                    intent.setData(Uri.parse(intent.getStringExtra("uri")));
                    intent.removeExtra("uri");
                }
                return new Object[]{null, 0, intent};
            case "hotel_comment/edit":
                // As HotelOrderWaitCommentAdapter calls it; -DjsonData= or -Duri= give the other two forms.
                if (System.getProperty("jsonData") != null) {
                    // These two forms come from their own system properties, not from -Dextras,
                    // and can be combined with it.
                    intent.putExtra("jsonData", System.getProperty("jsonData"));
                }
                if (System.getProperty("uri") != null) {
                    intent.setData(android.net.Uri.parse(System.getProperty("uri")));
                }
                CommentLotteryServer.start();
                return new Object[]{null, -1, intent};
            default:
                return new Object[]{null, 0, intent};
        }
    }

    /**
     * Returns an empty string when there are no extras or the key is absent. Any other value is
     * turned into text, so an int 5 becomes "5".
     */
    private static String text(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static void idle() {
        // Five passes in a row let messages posted during an earlier pass run. The looper clock is
        // not advanced, so delayed messages that are not yet due stay queued.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Walks the tree depth-first, parent before children. A view that is invisible or gone is
     * skipped together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as a Button, counts. Blank texts are skipped, and line
        // breaks become spaces so each text prints on one line.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
