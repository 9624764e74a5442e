/*
 * Fragment acting as presenter: onCreateView runs create, builds the view class from its type
 * argument, inflates its root, binds itself and the events, calls created, and returns the root.
 */
package ctrip.android.hotel.comment.mvplib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.base.component.CtripBaseFragment;

public class FragmentPresenterImpl<T extends IView> extends CtripBaseFragment implements Presenter<T> {
    protected T mView;

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(savedInstanceState);
        // No resolvable view class means the fragment has no view and created is never called.
        if (getViewClass() == null) {
            return null;
        }
        try {
            this.mView = (T) getViewClass().newInstance();
            View view = this.mView.create(inflater, container);
            // Binding comes after inflation here, so the view's own created hook runs before
            // mPresenter is set.
            this.mView.bindPresenter(this);
            this.mView.bindEvent();
            created(savedInstanceState);
            return view;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void create(Bundle savedInstanceState) {
    }

    public void created(Bundle savedInstanceState) {
    }

    public Class<T> getViewClass() {
        return TypeArgumentResolver.resolveTypeArgument(getClass());
    }
}
