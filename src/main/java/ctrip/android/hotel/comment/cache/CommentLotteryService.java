/*
 * Posts a lottery request for the logged-in user and passes the resulting transfer URI to a
 * callback. requestLottery joins a domain entry and a scheme entry from HotelStaticUrlManager into
 * the URL. It posts the JSON built by buildRequestBody asynchronously with a timeout argument of
 * 15 * 1000. On success the callback gets the TransferUri value; on a network failure or an
 * unparsable body it gets an empty string.
 */
package ctrip.android.hotel.comment.cache;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.hotel.view.common.tools.urlmanager.HotelStaticUrlManager;
import ctrip.android.http.CtripHTTPCallback;
import ctrip.android.http.CtripHTTPClient;
import ctrip.business.login.CtripLoginManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe： 调用抽奖活动的service
 */
public class CommentLotteryService {

    private static CommentLotteryService instance;
    /**
     * All three URL parts are read once, when the class is first loaded, and never refreshed.
     */
    private static final String testDomain = HotelStaticUrlManager.getInstance().getUrl("comment_lottery_domain");
    private static final String domain = HotelStaticUrlManager.getInstance().getUrl("comment_lottery_domain");
    private static final String scheme = HotelStaticUrlManager.getInstance().getUrl("comment_lottery_sechema");

    private CommentLotteryService() {
    }

    public static CommentLotteryService getInstance() {
        if (instance == null) {
            instance = new CommentLotteryService();
        }
        return instance;
    }

    /**
     * Receives an empty string whenever no transfer URI could be obtained.
     */
    public interface ResultCallback {
        void onResult(String transferUri);
    }

    /**
     * Produces {"Uid": <userID>, "EventId": <eventId>}; on a JSONException the stack trace is
     * printed and whatever was already put is returned.
     */
    private String buildRequestBody(int eventId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Uid", CtripLoginManager.getUserModel().userID);
            jsonObject.put("EventId", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void requestLottery(final ResultCallback callback, int eventId) {
        CtripHTTPClient client = CtripHTTPClient.getNewClient();
        // The two parts are joined by plain concatenation; no separator is added.
        final String url = Env.isTestEnv() ? testDomain + scheme : domain + scheme;

        Log.e("url",url);
        client.asyncPostWithTimeout(url, buildRequestBody(eventId), new CtripHTTPCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // With a null callback, failures and responses are both dropped silently.
                if(callback != null){
                    callback.onResult("");
                    Log.e("url","failure");
                }
            }

            @Override
            public void onResponse(Response response) {
                if(callback != null){
                    try {
                        // Reads the whole body into memory and decodes it as UTF-8 before any JSON
                        // parsing.
                        byte[] data = response.body().bytes();
                        final String content = new String(data, "utf-8");
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject == null) {
                                callback.onResult("");
                                Log.e("url","success but null");
                            }
                            // optString yields "" when TransferUri is absent, so callers see the
                            // same value as on a failure.
                            String uri = jsonObject.optString("TransferUri");
                            callback.onResult(uri);
                            Log.e("url","success" + uri);
                        } catch (Exception e) {
                            callback.onResult("");
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                }
            }

            // 不声明即抛出受检异常
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // Type erasure turns the cast to T into a no-op, so the original Throwable is
                // thrown as is. The RuntimeException return type only lets the caller write "throw
                // rethrow(e)".
                throw (T) thrown;
            }
        },
        15 * 1000);
    }
}
