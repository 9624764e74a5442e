package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import ctrip.base.ui.list.CtripBottomRefreshListView;

/**
 * A bottom-refresh list that tells a listener each time it has laid out its children.
 */
public class ChildrenLayoutObservableListView extends CtripBottomRefreshListView {

    private OnChildrenLayoutListener onChildrenLayoutListener;

    public ChildrenLayoutObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildrenLayoutListener(OnChildrenLayoutListener listener) {
        this.onChildrenLayoutListener = listener;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        OnChildrenLayoutListener listener = onChildrenLayoutListener;
        if (listener != null) {
            listener.onChildrenLayout(this);
        }
    }

    public interface OnChildrenLayoutListener {
        void onChildrenLayout(ListView view);
    }
}
