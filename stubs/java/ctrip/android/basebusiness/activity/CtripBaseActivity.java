// Stand-in for the app framework's CtripBaseActivity: the base of the app's screens (a support FragmentActivity)
// with its page code, the view data the gateway hands over when it opens the screen, the request sessions it
// keeps by tag, and back-key handling.
package ctrip.android.basebusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashMap;

import ctrip.business.sotp.CtripServerManager;

public class CtripBaseActivity extends FragmentActivity {
    private static final String EXTRA_VIEW_DATA_KEY = "ctrip_view_data_key";
    private static final HashMap<String, Object> VIEW_DATA = new HashMap<String, Object>();
    private static int viewDataCount = 0;

    public String PageCode;
    public Object mViewData;

    private final HashMap<String, ArrayList<String>> sessions = new HashMap<String, ArrayList<String>>();

    /** Hands viewData to the screen the intent opens; it reads it as mViewData in onCreate. */
    public static void putViewData(Intent intent, Object viewData) {
        if (viewData == null) {
            return;
        }
        synchronized (VIEW_DATA) {
            String key = "view_data_" + (++viewDataCount);
            VIEW_DATA.put(key, viewData);
            intent.putExtra(EXTRA_VIEW_DATA_KEY, key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String key = getIntent().getStringExtra(EXTRA_VIEW_DATA_KEY);
        if (key != null) {
            synchronized (VIEW_DATA) {
                mViewData = VIEW_DATA.get(key);
            }
        }
        super.onCreate(savedInstanceState);
    }

    public void cancelOtherSession(String tag, String keepToken) {
        CtripServerManager.cancelOtherSession(sessions, tag, keepToken);
    }

    public void finishCurrentActivity() {
        finish();
    }

    /** The back key closes the screen (or pops its fragment back stack) at once. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String key = getIntent().getStringExtra(EXTRA_VIEW_DATA_KEY);
        if (key != null && isFinishing()) {
            synchronized (VIEW_DATA) {
                VIEW_DATA.remove(key);
            }
        }
    }
}
