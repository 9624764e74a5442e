/*
 * Presenter setup on the app's base activity: onCreate runs create, instantiates the view from its
 * type argument, binds itself, sets the view root as content, wires events, then calls created.
 */
package ctrip.android.hotel.comment.mvplib;

import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

public class FragmentActivityPresenterImpl<T extends IView> extends CtripBaseActivity implements Presenter<T> {
    protected T view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(savedInstanceState);
        try {
            if (getViewClass() != null) {
                this.view = (T) getViewClass().newInstance();
                this.view.bindPresenter(this);
                setContentView(this.view.create(getLayoutInflater(), null));
                this.view.bindEvent();
                created(savedInstanceState);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void create(Bundle savedInstanceState) {
    }

    public void created(Bundle savedInstanceState) {
    }

    public Class<T> getViewClass() {
        // Only a direct type argument resolves: class A extends
        // FragmentActivityPresenterImpl<MyView> gives MyView.class, but a subclass of A gives
        // null.
        return TypeArgumentResolver.resolveTypeArgument(getClass());
    }
}
