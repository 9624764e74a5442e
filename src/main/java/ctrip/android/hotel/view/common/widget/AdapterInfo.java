package ctrip.android.hotel.view.common.widget;

import android.view.View;
import android.widget.ListAdapter;

/**
 * One section of a detail page: whether it has a header and shows it when its adapter is empty,
 * whether it is shown, the header creator and the adapter of its rows.
 */
public class AdapterInfo {

    public boolean mHasHeader;
    public boolean mShow;
    public boolean mShowHeaderWhenEmpty;
    public HeaderCreator mHeaderCreator;
    public ListAdapter mAdapter;

    /**
     * Makes a section's header view and its pinned copy; handleHeader binds the header again each
     * time the section is shown.
     */
    public static abstract class HeaderCreator {

        public String mTag;

        public HeaderCreator(String tag) {
            this.mTag = tag;
        }

        public abstract View onCreateHeaderView();

        public abstract View onCreatePinnedHeaderView();

        public abstract void handleHeader(AdapterInfo adapterInfo);
    }

    public static class Builder {

        private final AdapterInfo info = new AdapterInfo();

        public Builder buildHasHeader(boolean hasHeader) {
            info.mHasHeader = hasHeader;
            return this;
        }

        public Builder buildShowByDefault(boolean show) {
            info.mShow = show;
            return this;
        }

        public Builder buildShowHeaderWhenEmpty(boolean showHeaderWhenEmpty) {
            info.mShowHeaderWhenEmpty = showHeaderWhenEmpty;
            return this;
        }

        public Builder buildHeaderCreator(HeaderCreator headerCreator) {
            info.mHeaderCreator = headerCreator;
            return this;
        }

        public Builder buildAdapter(ListAdapter adapter) {
            info.mAdapter = adapter;
            return this;
        }

        public AdapterInfo build() {
            return info;
        }
    }
}
