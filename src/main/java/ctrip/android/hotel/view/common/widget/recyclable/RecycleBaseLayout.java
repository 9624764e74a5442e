package ctrip.android.hotel.view.common.widget.recyclable;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A layout whose children come from a list adapter. When the adapter's data changes, the old
 * children go into a recycle bin (which several layouts may share) and the new ones are made by
 * the adapter, reusing binned views of the same view type. Subclasses place the children.
 */
public abstract class RecycleBaseLayout extends ViewGroup {

    private ListAdapter adapter;
    private RecycleBin recycleBin = new RecycleBin();
    private OnItemClickListener onItemClickListener;
    /** View type of each child, in child order. */
    private final ArrayList<Integer> childTypes = new ArrayList<Integer>();

    /**
     * Any data change or invalidation rebuilds every child; there is no partial update.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public RecycleBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children already built stay where they are until the next populate, which scraps them into
     * this bin. Must not be null when a populate runs.
     */
    public void setRecycleBin(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
    }

    /**
     * Unregisters from the old adapter first, so its changes no longer rebuild this layout. A null
     * adapter leaves no children and bins all old ones.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Rebuilds the children from the adapter. */
    protected void populate() {
        // Removes from the end so the remaining indices still match childTypes. Click listeners
        // are cleared so a binned view no longer reports its old position.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            removeViewAt(i);
            child.setOnClickListener(null);
            // A child with no recorded type is binned as type 0.
            recycleBin.addScrapView(i < childTypes.size() ? childTypes.get(i) : 0, child);
        }
        childTypes.clear();
        if (adapter == null) {
            requestLayout();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // Null when the bin holds no view of this type; the adapter then makes a new one.
            View scrap = recycleBin.getScrapView(type);
            View child = adapter.getView(i, scrap, this);
            // If the adapter made a new view instead, the unused scrap goes back to the bin.
            if (child != scrap && scrap != null) {
                recycleBin.addScrapView(type, scrap);
            }
            // addViewInLayout throws for a child that still has a parent, so any returned view is
            // detached first.
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            childTypes.add(type);
            // The position is fixed per child, but the listener is read at click time, so a later
            // setOnItemClickListener still applies.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adapter, v, position);
                    }
                }
            });
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            // No layout request per child; the one requestLayout after the loop covers them all.
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** Tells which child of which adapter was tapped. */
    public interface OnItemClickListener {
        void onItemClick(ListAdapter adapter, View view, int position);
    }

    /**
     * Pool of unused child views by view type, shared by the layouts of one list so rows that are
     * rebound reuse image cells.
     */
    public static class RecycleBin {

        /**
         * Per type, the last view added is the first one reused.
         */
        private final SparseArray<ArrayList<View>> scrapViews = new SparseArray<ArrayList<View>>();

        public void addScrapView(int type, View view) {
            ArrayList<View> views = scrapViews.get(type);
            if (views == null) {
                views = new ArrayList<View>();
                scrapViews.put(type, views);
            }
            views.add(view);
        }

        public View getScrapView(int type) {
            ArrayList<View> views = scrapViews.get(type);
            if (views == null || views.isEmpty()) {
                return null;
            }
            return views.remove(views.size() - 1);
        }
    }
}
