/*
 * Marker interface for presenters; the type parameter names their view type.
 */
package ctrip.android.hotel.comment.mvplib;

public interface Presenter<T> {
}
