// Stand-in for the app framework's CtripHandleDialogFragmentEvent: a screen's handler of the buttons of a two-button dialog.
package ctrip.base.component.dialog;

public interface CtripHandleDialogFragmentEvent {
    void onPositiveBtnClick(String tag);

    void onNegtiveBtnClick(String tag);
}
