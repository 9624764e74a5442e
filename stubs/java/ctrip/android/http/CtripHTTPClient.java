// Stand-in for the app framework's CtripHTTPClient: real HTTP with okhttp 2.7.5. The callback runs
// on okhttp's thread.
package ctrip.android.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.TimeUnit;

public class CtripHTTPClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public static CtripHTTPClient getNewClient() {
        return new CtripHTTPClient();
    }

    /** POSTs the JSON body to the URL, giving up after timeoutMillis. */
    public void asyncPostWithTimeout(String url, String body, CtripHTTPCallback callback, int timeoutMillis) {
        client.setConnectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        client.newCall(request).enqueue(callback);
    }
}
