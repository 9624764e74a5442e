// Stand-in for the app framework's CtripBaseFragment: the base of the app's fragments (a support Fragment) with
// its page code, the view data of its screen, and the way home.
package ctrip.base.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

public class CtripBaseFragment extends Fragment {
    public String PageCode;
    public Object mViewData;

    /** Without view data of its own the fragment takes the view data its screen was opened with. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mViewData == null && getActivity() instanceof CtripBaseActivity) {
            mViewData = ((CtripBaseActivity) getActivity()).mViewData;
        }
    }

    /** The fragment's context, its activity (support-v4 19.1.0's Fragment has no getContext). */
    public Context getContext() {
        return getActivity();
    }

    /** Answers of permission requests reach the activity; a fragment that asks overrides this. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public String getPageCode() {
        return PageCode;
    }

    /**
     * Leaves the flow for the app's home screen (the package's launcher screen, with the screens above it
     * cleared) and closes this screen. The index names the home tab; the app here has one.
     */
    public void goHome(int index) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (home != null) {
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(home);
        }
        activity.finish();
    }
}
