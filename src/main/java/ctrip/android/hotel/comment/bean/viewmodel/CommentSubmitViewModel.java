/*
 * Holds one selectable option as id, name and value strings plus a selected flag; isValidate and
 * clean only defer to the ViewModel base.
 */
package ctrip.android.hotel.comment.bean.viewmodel;

import ctrip.business.ViewModel;

public class CommentSubmitViewModel extends ViewModel {
    public String dataID = "";
    public String dataName = "";
    public String dataValue = "";
    public boolean isSelected = false;

    @Override
    public boolean isValidate() {
        return super.isValidate();
    }

    @Override
    public void clean() {
        super.clean();
    }
}
