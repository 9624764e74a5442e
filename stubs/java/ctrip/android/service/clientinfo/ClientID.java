// Stand-in for the app's client id service: an id made once per install and kept in
// SharedPreferences.
package ctrip.android.service.clientinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import ctrip.base.component.CtripBaseApplication;

public class ClientID {

    public static synchronized String getClientID() {
        SharedPreferences prefs = CtripBaseApplication.getInstance().getSharedPreferences("ctrip_client_id", Context.MODE_PRIVATE);
        String clientID = prefs.getString("client_id", null);
        if (clientID == null) {
            clientID = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientID).apply();
        }
        return clientID;
    }
}
