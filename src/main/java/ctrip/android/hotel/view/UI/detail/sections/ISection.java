package ctrip.android.hotel.view.UI.detail.sections;

import android.app.Activity;

import ctrip.android.hotel.view.common.widget.AdapterInfo;

/**
 * A section of the hotel detail page. attach gives it its activity and makes its AdapterInfo;
 * getAdapterInfo lets the section configure that info from its current data before the page shows it.
 *
 * @param <T> the page data the section binds
 * @param <U> the section's extra data
 */
public abstract class ISection<T, U> {

    protected Activity mActivity;
    protected AdapterInfo mAdapterInfo;

    protected abstract AdapterInfo createAdapterInfo();

    protected abstract void configAdapterInfo(AdapterInfo adapterInfo);

    public void attach(Activity activity) {
        this.mActivity = activity;
        this.mAdapterInfo = createAdapterInfo();
    }

    public AdapterInfo getAdapterInfo() {
        if (mAdapterInfo != null) {
            configAdapterInfo(mAdapterInfo);
        }
        return mAdapterInfo;
    }
}
