// Stand-in for the app's sign-in service (not rebuilt): a member that a caller signs in with
// login() and out with logout(). goLogin() plays the app's login page: it signs in the user set
// with setLoginPageUser() (none: the user backs out) and hands the result back to the activity
// as onActivityResult(16385, RESULT_OK or RESULT_CANCELED, extras "login fragment tag" and
// "login callback tag").
package ctrip.business.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import ctrip.business.userinfo.UserInfoViewModel;

public class CtripLoginManager {

    public static final int LOGIN_REQUEST_CODE = 16385;

    private static UserInfoViewModel userModel;
    private static String[] loginPageUser;

    /** Signs in a member. */
    public static synchronized void login(String userID, String userName) {
        UserInfoViewModel user = new UserInfoViewModel();
        user.userID = userID;
        user.userName = userName;
        userModel = user;
    }

    public static synchronized void logout() {
        userModel = null;
    }

    public static synchronized boolean isMemberLogin() {
        return userModel != null;
    }

    /** Only members sign in here, so there is never a non-member login. */
    public static synchronized boolean isNonMemberLogin() {
        return false;
    }

    /** The signed-in user; with nobody signed in, a user without id (userID ""). */
    public static synchronized UserInfoViewModel getUserModel() {
        return userModel != null ? userModel : new UserInfoViewModel();
    }

    /** The user who signs in on the login page that goLogin opens; null: the user backs out. */
    public static synchronized void setLoginPageUser(String userID, String userName) {
        loginPageUser = userID == null ? null : new String[]{userID, userName};
    }

    public static void goLogin(final CtripLoginModel loginModel, final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int resultCode = Activity.RESULT_CANCELED;
                synchronized (CtripLoginManager.class) {
                    if (loginPageUser != null) {
                        login(loginPageUser[0], loginPageUser[1]);
                        resultCode = Activity.RESULT_OK;
                    }
                }
                Intent data = new Intent();
                data.putExtra("login fragment tag", loginModel.loginFragmentTag);
                data.putExtra("login callback tag", loginModel.loginCallbackTag);
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
