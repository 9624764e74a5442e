// Stand-in for the app framework's CtripDialogHandleEvent: one callback of a CtripDialogCallBackContainer.
package ctrip.base.component.dialog;

public interface CtripDialogHandleEvent {
    void callBack();
}
