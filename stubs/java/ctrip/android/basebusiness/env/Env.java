// Stand-in for the app framework's Env: the test environment is on when the system property
// "ctrip.env" is "test".
package ctrip.android.basebusiness.env;

public class Env {

    public static boolean isTestEnv() {
        return "test".equals(System.getProperty("ctrip.env"));
    }
}
