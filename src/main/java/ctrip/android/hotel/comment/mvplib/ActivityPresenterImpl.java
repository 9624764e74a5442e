/*
 * Activity that acts as presenter: onCreate runs the create hook, instantiates the view class from
 * its type argument, binds itself, sets the view's root as content, wires events, then calls
 * created.
 */
package ctrip.android.hotel.comment.mvplib;

import android.app.Activity;
import android.os.Bundle;

public class ActivityPresenterImpl<T extends IView> extends Activity implements Presenter<T> {
    protected T view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(savedInstanceState);
        try {
            // A null view class skips both the content and created; the view class needs a public
            // no-argument constructor.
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
        return TypeArgumentResolver.resolveTypeArgument(getClass());
    }
}
