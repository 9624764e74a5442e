// Stand-in for the app framework's CtripDialogManager: shows a dialog fragment with the tag, title, text and buttons
// of a CtripDialogExchangeModel and calls the screen back (button handlers, dismiss/cancel callbacks).
package ctrip.base.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

public class CtripDialogManager {

    /** The buttons call back the fragment if one is given, else the activity. */
    public static void showDialogFragment(FragmentManager fragmentManager, CtripDialogExchangeModel model,
                                          Fragment fragment, FragmentActivity activity) {
        showDialogFragment(fragmentManager, model, null, fragment, activity);
    }

    public static void showDialogFragment(FragmentManager fragmentManager, CtripDialogExchangeModel model,
                                          CtripDialogCallBackContainer callBackContainer, Fragment fragment,
                                          FragmentActivity activity) {
        CtripDialogFragment dialogFragment = new CtripDialogFragment();
        dialogFragment.model = model;
        dialogFragment.callBackContainer = callBackContainer;
        dialogFragment.callBackTarget = fragment != null ? fragment : activity;
        fragmentManager.beginTransaction().add(dialogFragment, model.tag).commitAllowingStateLoss();
    }

    public static class CtripDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
        CtripDialogExchangeModel model;
        CtripDialogCallBackContainer callBackContainer;
        Object callBackTarget;

        /** A dialog restored with its screen lost its model and callbacks: it goes away. */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (model == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCancelable(model.backable);
            Dialog dialog;
            if (model.dialogType == CtripDialogType.PROGRESS) {
                ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(model.dialogContext);
                dialog = progressDialog;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                if (!TextUtils.isEmpty(model.dialogTitle)) {
                    builder.setTitle(model.dialogTitle);
                }
                builder.setMessage(model.dialogContext);
                if (model.dialogType == CtripDialogType.SINGLE) {
                    builder.setPositiveButton(android.R.string.ok, this);
                } else if (model.dialogType == CtripDialogType.EXCUTE) {
                    if (TextUtils.isEmpty(model.postiveText)) {
                        builder.setPositiveButton(android.R.string.ok, this);
                    } else {
                        builder.setPositiveButton(model.postiveText, this);
                    }
                    if (TextUtils.isEmpty(model.negativeText)) {
                        builder.setNegativeButton(android.R.string.cancel, this);
                    } else {
                        builder.setNegativeButton(model.negativeText, this);
                    }
                }
                dialog = builder.create();
            }
            dialog.setCanceledOnTouchOutside(model.spaceable);
            return dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (model.dialogType == CtripDialogType.SINGLE) {
                if (callBackTarget instanceof CtripSingleDialogFragmentCallBack) {
                    ((CtripSingleDialogFragmentCallBack) callBackTarget).onSingleBtnClick(model.tag);
                }
            } else if (callBackTarget instanceof CtripHandleDialogFragmentEvent) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ((CtripHandleDialogFragmentEvent) callBackTarget).onPositiveBtnClick(model.tag);
                } else {
                    ((CtripHandleDialogFragmentEvent) callBackTarget).onNegtiveBtnClick(model.tag);
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (callBackContainer != null && callBackContainer.onCancelCallBack != null) {
                callBackContainer.onCancelCallBack.callBack();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (callBackContainer != null && callBackContainer.dismissCallBack != null) {
                callBackContainer.dismissCallBack.callBack();
            }
        }
    }
}
