/*
 * Lists filter options by name for selection. A row counts as selected when its itemKey equals
 * that of an item in selectedItems, and when nothing is selected the first row counts as selected.
 * A selected row gets the highlighted background. The check icon shows on a selected row only when
 * selectionMode is MODE_MULTI_SELECT. selectItem always keeps exactly one item and triggers a
 * redraw.
 */
package ctrip.android.hotel.comment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 点评过滤条件适配器
 * </pre>
 */
public class HotelBasicItemSettingAdapter extends ArrayAdapter<HotelBasicItemSettingModel> {

    private Context context;

    /**
     * The two modes are distinct bit values, 1 and 2.
     */
    public static int MODE_SINGLE_SELECT = 1;
    public static int MODE_MULTI_SELECT = 1 << 1;
    /**
     * Starts in single-select mode, in which check icons stay hidden.
     */
    private int selectionMode = MODE_SINGLE_SELECT;
    private ArrayList<HotelBasicItemSettingModel> selectedItems = new ArrayList<>();

    private static class ItemViewHolder {
        TextView titleView;
        ImageView checkView;
    }

    public HotelBasicItemSettingAdapter(Context context, List<HotelBasicItemSettingModel> items) {
        // The resource id -1 is passed because getView inflates its own layout, so ArrayAdapter's
        // default row view is never used.
        super(context, -1);
        this.context = context;
        setItems(items);
    }

    /**
     * A null or empty list is ignored and leaves the current items in place. A non-empty list
     * replaces all items in order.
     */
    public void setItems(List<HotelBasicItemSettingModel> items) {
        if (items != null && items.size() != 0) {
            this.clear();
            for (HotelBasicItemSettingModel item : items) {
                this.add(item);
            }
        }
    }

    /**
     * A null item is ignored. Otherwise any earlier selection is dropped, so at most one item is
     * ever selected through this method.
     */
    public void selectItem(HotelBasicItemSettingModel item) {
        if (item != null) {
            if (this.selectedItems == null) {
                this.selectedItems = new ArrayList<>();
            }
            if (this.selectedItems.size() > 0) {
                this.selectedItems.clear();
            }
            this.selectedItems.add(item);
            this.notifyDataSetChanged();
         }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        // Child views are looked up once per inflated row and then reused through the holder
        // stored in the row's tag.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.pointer_cmt_filter_item, parent, false);
            holder.titleView = (TextView)convertView.findViewById(R.id.itemtitle);
            holder.checkView = (ImageView)convertView.findViewById(R.id.itemoption);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }

        HotelBasicItemSettingModel item = getItem(position);
        if (item != null) {
            holder.titleView.setText(item.itemName);
            // with nothing selected, the first item counts as selected
            boolean isSelect = ((selectedItems == null || selectedItems.size() == 0) && position == 0) ? true:false;
            if (selectedItems != null && selectedItems.size() > 0) {
                for (HotelBasicItemSettingModel selectedItem : selectedItems) {
                    // Matching uses itemKey rather than object identity, so a different instance
                    // with the same key also counts as selected.
                    if (item != null && selectedItem != null && item.itemKey.equals(selectedItem.itemKey)) {
                        isSelect = true;
                        break;
                    }
                }
            }
            holder.titleView.setBackground(isSelect ? context.getResources().getDrawable(R.drawable.bg_filter_item_selected) : context.getResources().getDrawable(R.drawable.bg_filter_item));
            // The check icon needs both multi-select mode and a selected row. In single mode it
            // stays hidden even on the highlighted row.
            holder.checkView.setVisibility((selectionMode == MODE_MULTI_SELECT && isSelect) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

}
