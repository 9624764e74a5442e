// Stand-in for the app framework's CtripLoginModel: what a page asks the login page for. The
// login page hands back the callback tag ("login callback tag") and the page's tag ("login
// fragment tag") with its result.
package ctrip.business.login;

public class CtripLoginModel {

    public final int loginCallbackTag;
    public final String loginFragmentTag;

    private CtripLoginModel(int loginCallbackTag, String loginFragmentTag) {
        this.loginCallbackTag = loginCallbackTag;
        this.loginFragmentTag = loginFragmentTag;
    }

    public static class LoginModelBuilder {
        private final int loginCallbackTag;
        private final String loginFragmentTag;

        public LoginModelBuilder(int loginCallbackTag, String loginFragmentTag) {
            this.loginCallbackTag = loginCallbackTag;
            this.loginFragmentTag = loginFragmentTag;
        }

        public CtripLoginModel creat() {
            return new CtripLoginModel(loginCallbackTag, loginFragmentTag);
        }
    }
}
