// Stand-in for the app framework's CtripDialogCallBackContainer: what a dialog calls when it is dismissed or cancelled.
package ctrip.base.component.dialog;

public class CtripDialogCallBackContainer {
    public CtripDialogHandleEvent dismissCallBack;
    public CtripDialogHandleEvent onCancelCallBack;
}
