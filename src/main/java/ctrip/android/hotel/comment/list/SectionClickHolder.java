/*
 * Carries the click listener that CommentListSection attaches to its header's content and more
 * views.
 */
package ctrip.android.hotel.comment.list;

import android.view.View;

import ctrip.android.hotel.view.UI.detail.sections.CallbackHolder;

public class SectionClickHolder extends CallbackHolder {

    public View.OnClickListener clickListener;
}
