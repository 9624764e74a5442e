package ctrip.android.hotel.view.common.tools;

import android.util.SparseArray;
import android.view.View;

/**
 * View-holder for list rows: the row's tag is a SparseArray of its child views by id, so each
 * child is looked up once.
 */
public class HotelViewHolder {

    @SuppressWarnings("unchecked")
    public static View requestView(View convertView, int id) {
        SparseArray<Object> holder;
        Object tag = convertView.getTag();
        if (tag instanceof SparseArray) {
            holder = (SparseArray<Object>) tag;
        } else {
            holder = new SparseArray<Object>();
            convertView.setTag(holder);
        }
        Object child = holder.get(id);
        if (!(child instanceof View)) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (View) child;
    }
}
