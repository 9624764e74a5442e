// Stand-in for the app framework's CtripBottomRefreshListView: a ListView with a loading footer
// that asks its OnLoadMoreListener for the next page when the list is scrolled to its end, until
// the caller says everything is loaded.
package ctrip.base.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CtripBottomRefreshListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private LinearLayout footerView;
    private TextView footerTextView;
    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollListener outerScrollListener;
    private boolean isLoading = false;
    private boolean isAllLoaded = false;

    public CtripBottomRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.addView(new ProgressBar(context));
        footerTextView = new TextView(context);
        footerView.addView(footerTextView);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    /** The list keeps its own scroll listener for the footer and calls the given one from it. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerScrollListener = listener;
    }

    private void loadMore() {
        if (onLoadMoreListener == null || isLoading || isAllLoaded || footerView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only a list that holds rows of its own asks for the next page.
        if (getCount() - getHeaderViewsCount() - getFooterViewsCount() <= 0) {
            return;
        }
        isLoading = true;
        onLoadMoreListener.onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadingText(String text) {
        footerTextView.setText(text);
    }

    /** The page asked for has arrived (or failed); the next scroll to the end asks again. */
    public void onLoadMoreComplete() {
        isLoading = false;
    }

    /** Back to the first state: more pages may follow. */
    public void resetAll() {
        isLoading = false;
        isAllLoaded = false;
        footerView.setVisibility(View.VISIBLE);
    }

    /** Every page is loaded; no more are asked for. */
    public void onAllLoaded() {
        isLoading = false;
        isAllLoaded = true;
    }

    public void finishCommentLoaded() {
        onAllLoaded();
    }

    public void showDefaultFooterView() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideDefaultFooterView() {
        footerView.setVisibility(View.GONE);
    }
}
