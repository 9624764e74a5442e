/*
 * Base view that inflates getLayoutId into the given container without attaching it, keeps the
 * root for child lookups, and stores the bound presenter; created and bindEvent are no-op hooks.
 */
package ctrip.android.hotel.comment.mvplib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewImpl implements IView {
    protected Presenter mPresenter;
    protected View mRootView;

    @Override
    public View create(LayoutInflater inflater, ViewGroup container) {
        this.mRootView = inflater.inflate(getLayoutId(), container, false);
        created();
        return this.mRootView;
    }

    @Override
    public <V extends View> V findViewById(int id) {
        // Valid only after create, because the root is null before it.
        return this.mRootView.findViewById(id);
    }

    @Override
    public void created() {
    }

    @Override
    public void bindPresenter(Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void bindEvent() {
    }
}
