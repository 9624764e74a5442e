/*
 * Listens for the "h5_comment_luck_draw" broadcast and updates the luck draw area of a result
 * share fragment. It holds that fragment only weakly, so if the fragment has been collected or is
 * of another type, the broadcast does nothing. The jsonData extra is parsed for a prize flag and
 * an event id. The layout is updated only when that event id matches the one from
 * HotelCommentEncourageInfoV2ViewModel.parseFromJson().
 */
package ctrip.android.hotel.comment.edit.result.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ctrip.android.hotel.comment.edit.result.presenter.HotelOrderCommentResultShareFragment;
import ctrip.android.hotel.viewmodel.comment.viewmodel.HotelCommentEncourageInfoV2ViewModel;
import ctrip.foundation.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLuckDrawStatusReceiver extends BroadcastReceiver{

    /**
     * A weak reference does not keep the fragment from being garbage collected while this receiver
     * stays registered.
     */
    private WeakReference<Fragment> fragmentRef;
    public UpdateLuckDrawStatusReceiver(Fragment fragment){
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("h5_comment_luck_draw".equals(action)){
            Fragment fragment = fragmentRef.get();
            if(fragment instanceof HotelOrderCommentResultShareFragment){
                HotelOrderCommentResultShareFragment resultShareFragment = (HotelOrderCommentResultShareFragment) fragment;
                //update luck draw status
                String jsonData = intent.getStringExtra("jsonData");
                // A missing or empty extra ends handling with no update.
                if(StringUtil.emptyOrNull(jsonData))
                    return;
                try {
                    JSONObject object = new JSONObject(jsonData);
                    // optInt returns 0 when a key is missing instead of throwing; the prize flag
                    // is passed on as read.
                    int isgetpriz = object.optInt("isgetpriz");
                    int eventId = object.optInt("eventid");
                    if (HotelCommentEncourageInfoV2ViewModel.parseFromJson().commentEventId == eventId) {
                        resultShareFragment.updateLuckDrawLayout(isgetpriz);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
