// Stand-in for the app framework's CtripHTTPCallback: okhttp's Callback (onFailure, onResponse).
package ctrip.android.http;

import com.squareup.okhttp.Callback;

public interface CtripHTTPCallback extends Callback {
}
