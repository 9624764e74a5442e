package ctrip.android.hotel.comment.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.io.File;
import java.io.FileOutputStream;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.HotelCommentBus;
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

    @Test
    public void start() throws Exception {
        String job = System.getProperty("job", "hotel_comment/view");
        if (Boolean.parseBoolean(System.getProperty("login", "false"))) {
            CtripLoginManager.login(System.getProperty("uid", "seed_user"), System.getProperty("userName", "seed user"));
        }
        Bus.register(new HotelCommentBus("hotel_comment"));
        CtripBaseActivity host = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();

        Intent intent = new Intent();
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.matches("-?\\d+L")) {
                intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
            } else {
                intent.putExtra(key, value);
            }
        }
        Object result = Bus.callData(host, job, params(job, intent));
        idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(host.getApplication()).getNextStartedActivity();
        }
        System.out.println("bus " + job + " answered " + result);
        if (started == null || started.getComponent() == null) {
            System.out.println("no screen was started" + (started == null ? "" : ": " + started));
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName());
        printTexts(decor);

        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth() > 0 ? decor.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight() > 0 ? decor.getHeight() : 800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getMeasuredWidth(), decor.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", job.replace('/', '_') + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** The parameters the app passes with each bus job. */
    private static Object[] params(String job, Intent intent) throws Exception {
        switch (job) {
            case "hotel_comment/edit":
                // As HotelOrderWaitCommentAdapter calls it; -DjsonData= or -Duri= give the other two forms.
                if (System.getProperty("jsonData") != null) {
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

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
