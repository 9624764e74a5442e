package ctrip.android.hotel.view.common.widget.pinnedHeader;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list adapter made of sections. Each section ({@link AdapterInfo}) has an optional header row,
 * made by its {@link AdapterInfo.HeaderCreator}, followed by the rows of its own adapter. Headers
 * of one creator class share a view type, so a recycled header always comes from the same creator
 * class; rows keep their adapter's view types.
 */
public abstract class SectionedListAdapter extends BaseAdapter {

    /** Upper bound of distinct view types; the list asks for the count once, when it is set. */
    private static final int MAX_VIEW_TYPE_COUNT = 32;

    private final ArrayList<AdapterInfo> adapterInfos = new ArrayList<AdapterInfo>();
    /**
     * Maps each key to a type, numbered in first-seen order and never cleared, so a key keeps its
     * type while sections change.
     */
    private final HashMap<String, Integer> viewTypes = new HashMap<String, Integer>();

    private final DataSetObserver sectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapterInfo(AdapterInfo info) {
        if (info == null) {
            return;
        }
        adapterInfos.add(info);
        if (info.adapter != null) {
            // One shared observer forwards any section's change; a BaseAdapter given in two
            // sections throws, since an observer can't register twice.
            info.adapter.registerDataSetObserver(sectionObserver);
        }
    }

    public void removeAllAdapterInfo() {
        for (AdapterInfo info : adapterInfos) {
            if (info.adapter != null) {
                info.adapter.unregisterDataSetObserver(sectionObserver);
            }
        }
        // No change is notified here; the caller does that.
        adapterInfos.clear();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (AdapterInfo info : adapterInfos) {
            count += info.getRowCount();
        }
        return count;
    }

    /** Finds the section of a position; position[0] becomes the position inside the section, -1 for its header. */
    private AdapterInfo findSection(int[] position) {
        // E.g. a header plus 3 rows, then 2 rows without a header: 0 → first section, -1; 2 →
        // first, 1; 4 → second, 0.
        int remaining = position[0];
        for (AdapterInfo info : adapterInfos) {
            int rows = info.getRowCount();
            if (remaining < rows) {
                if (info.hasHeader()) {
                    remaining--;
                }
                position[0] = remaining;
                return info;
            }
            remaining -= rows;
        }
        // Past the last row.
        return null;
    }

    @Override
    public Object getItem(int position) {
        int[] local = {position};
        AdapterInfo info = findSection(local);
        if (info == null || local[0] < 0) {
            // A header row yields its AdapterInfo; a position past the end yields null.
            return info;
        }
        return info.adapter.getItem(local[0]);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows change.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header rows are never enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] local = {position};
        AdapterInfo info = findSection(local);
        if (info == null || local[0] < 0) {
            return false;
        }
        return info.adapter.isEnabled(local[0]);
    }

    @Override
    public int getViewTypeCount() {
        return MAX_VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = {position};
        AdapterInfo info = findSection(local);
        if (info == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        String key;
        if (local[0] < 0) {
            // Creators of one class share recycled headers.
            key = "header:" + info.headerCreator.getClass().getName();
        } else {
            int type = info.adapter.getItemViewType(local[0]);
            if (type == IGNORE_ITEM_VIEW_TYPE) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            // Adapters of one class share types; different classes never do.
            key = "item:" + info.adapter.getClass().getName() + ":" + type;
        }
        Integer viewType = viewTypes.get(key);
        if (viewType == null) {
            // Past 32 distinct keys, rows get no type and are not recycled.
            if (viewTypes.size() >= MAX_VIEW_TYPE_COUNT) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            viewType = viewTypes.size();
            viewTypes.put(key, viewType);
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = {position};
        AdapterInfo info = findSection(local);
        // The position must be below getCount().
        if (local[0] < 0) {
            return info.headerCreator.onHeaderCreate(convertView, parent);
        }
        return info.adapter.getView(local[0], convertView, parent);
    }

    /**
     * One section: a header creator and/or an adapter.
     */
    public static class AdapterInfo {

        private HeaderCreator headerCreator;
        private ListAdapter adapter;

        private AdapterInfo() {
        }

        boolean hasHeader() {
            // Asked each time, so a creator may switch its header on or off; the list then needs a
            // change notification.
            return headerCreator != null && headerCreator.hasHeader();
        }

        int getRowCount() {
            return (hasHeader() ? 1 : 0) + (adapter == null ? 0 : adapter.getCount());
        }

        /** Makes the header row of a section. */
        public interface HeaderCreator {

            boolean hasHeader();

            /** Returns the header view, reusing reusableView (a header of the same creator class) when given. */
            View onHeaderCreate(View reusableView, ViewGroup parent);
        }

        public static class Builder {

            private final AdapterInfo info = new AdapterInfo();

            public Builder setHeaderCreator(HeaderCreator headerCreator) {
                info.headerCreator = headerCreator;
                return this;
            }

            public Builder setAdapter(ListAdapter adapter) {
                info.adapter = adapter;
                return this;
            }

            public AdapterInfo create() {
                // Returns the same instance each time, so later setter calls change it.
                return info;
            }
        }
    }
}
