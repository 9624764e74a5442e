// Stand-in for the app framework's CtripSingleDialogFragmentCallBack: a screen's handler of the button of a one-button dialog.
package ctrip.base.component.dialog;

public interface CtripSingleDialogFragmentCallBack {
    void onSingleBtnClick(String tag);
}
