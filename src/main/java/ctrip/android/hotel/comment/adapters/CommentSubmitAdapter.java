/*
 * Backs a list in which each row shows a CommentSubmitViewModel's dataName. The row's text colour
 * and selected state follow the model's isSelected flag. Rows are recycled, and the child views
 * found in a row are cached in a SparseArray kept as that row's tag. The models' flags are changed
 * outside getView, either directly or through clearSelection, and the rows show the flags the next
 * time they are bound.
 */
package ctrip.android.hotel.comment.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.bean.viewmodel.CommentSubmitViewModel;

import java.util.ArrayList;

public class CommentSubmitAdapter extends BaseAdapter {
    private Context context;
    /**
     * This list is replaced by the constructor argument. A null list gives a count of 0 and a null
     * getItem.
     */
    private ArrayList<CommentSubmitViewModel> submitItems = new ArrayList<>(10);
    private LayoutInflater inflater;
    public CommentSubmitAdapter(Context context, ArrayList<CommentSubmitViewModel> list) {
        this.submitItems = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The adapter keeps the caller's list reference instead of copying it, then asks the list to
     * redraw.
     */
    public void setItems(ArrayList<CommentSubmitViewModel> items) {
        this.submitItems = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return submitItems == null ? 0 : submitItems.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position makes the list's get throw.
        return submitItems == null ? null : submitItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.comment_lish_row_text_data, parent, false);
        }

        TextView dataName = findCachedView(convertView, R.id.text_data_name);
        CommentSubmitViewModel data = (CommentSubmitViewModel) getItem(position);
        if (data != null) {
            // Selected rows get white text and unselected rows blue. The row's own selected state
            // is set to match as well.
            dataName.setTextColor(data.isSelected ? Color.parseColor("#ffffff") : Color.parseColor("#26aaf2"));
            dataName.setText(data.dataName);
            convertView.setSelected(data.isSelected);
        }
        return convertView;
    }

    /**
     * The row's tag holds a SparseArray of child views keyed by id. The first lookup of an id runs
     * findViewById and stores the result, and later binds of the same recycled row reuse it. The
     * row's tag must not be used for anything else, or the cast fails.
     */
    private <T extends View> T findCachedView(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View v = viewHolder.get(id);
        if (v == null) {
            v = view.findViewById(id);
            viewHolder.put(id, v);
        }
        // The return type T is chosen by the caller's assignment, so a wrong target type fails
        // only at the point of use.
        return (T) v;
    }

    /**
     * Only the model flags are reset, with no notifyDataSetChanged. Visible rows keep their look
     * until they are bound again, for example after setItems.
     */
    public void clearSelection(ArrayList<CommentSubmitViewModel> items) {
        for (CommentSubmitViewModel item : items) {
            item.isSelected = false;
        }
    }

}
