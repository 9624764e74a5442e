// Stand-in for the app framework's CtripDialogType: the kinds of dialog CtripDialogManager shows.
package ctrip.base.component.dialog;

public enum CtripDialogType {
    /** One button. */
    SINGLE,
    /** A positive and a negative button. */
    EXCUTE,
    /** A spinner with the dialog text. */
    PROGRESS
}
