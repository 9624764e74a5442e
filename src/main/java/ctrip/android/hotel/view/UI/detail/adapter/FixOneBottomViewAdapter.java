package ctrip.android.hotel.view.UI.detail.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Adapter of a detail-page section that shows the rows of a data list adapter set later; it
 * follows that adapter's changes.
 */
public class FixOneBottomViewAdapter extends BaseAdapter {

    private ListAdapter dataListAdapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void setDataListAdapter(ListAdapter adapter) {
        if (dataListAdapter != null) {
            dataListAdapter.unregisterDataSetObserver(observer);
        }
        dataListAdapter = adapter;
        if (dataListAdapter != null) {
            dataListAdapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataListAdapter == null ? 0 : dataListAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return dataListAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return dataListAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return dataListAdapter == null ? 1 : Math.max(1, dataListAdapter.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        return dataListAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return dataListAdapter.getView(position, convertView, parent);
    }
}
