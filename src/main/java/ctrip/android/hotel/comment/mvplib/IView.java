/*
 * Contract for a view object that inflates its layout, looks up child views, holds a presenter and
 * wires events.
 */
package ctrip.android.hotel.comment.mvplib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IView {
    int getLayoutId();

    View create(LayoutInflater inflater, ViewGroup viewGroup);

    <V extends View> V findViewById(int id);

    void created();

    void bindPresenter(Presenter presenter);

    void bindEvent();
}
