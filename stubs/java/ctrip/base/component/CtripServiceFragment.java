// Stand-in for the app framework's CtripServiceFragment: a fragment that sends requests through the gateway, with
// its request sessions kept by tag and the server interfaces it adds to each request it sends.
package ctrip.base.component;

import java.util.ArrayList;
import java.util.HashMap;

import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.business.sotp.CtripServerManager;

public class CtripServiceFragment extends CtripBaseFragment {
    private final HashMap<String, ArrayList<String>> sessions = new HashMap<String, ArrayList<String>>();

    public void cancelOtherSession(String tag, String keepToken) {
        CtripServerManager.cancelOtherSession(sessions, tag, keepToken);
    }

    /** The server interfaces the gateway adds to a request this fragment sends; none unless overridden. */
    public ArrayList<BaseServerInterface> getServerInterfaces(String token) {
        return new ArrayList<BaseServerInterface>();
    }
}
