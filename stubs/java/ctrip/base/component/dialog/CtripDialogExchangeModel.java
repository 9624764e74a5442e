// Stand-in for the app framework's CtripDialogExchangeModel: the type, tag, title, text and buttons of a dialog.
package ctrip.base.component.dialog;

public class CtripDialogExchangeModel {
    final CtripDialogType dialogType;
    final String tag;
    String dialogTitle;
    String dialogContext;
    String postiveText;
    String negativeText;
    boolean backable = true;
    boolean spaceable = true;

    private CtripDialogExchangeModel(CtripDialogType dialogType, String tag) {
        this.dialogType = dialogType;
        this.tag = tag;
    }

    public static class CtripDialogExchangeModelBuilder {
        private final CtripDialogExchangeModel model;

        public CtripDialogExchangeModelBuilder(CtripDialogType dialogType, String tag) {
            model = new CtripDialogExchangeModel(dialogType, tag);
        }

        public CtripDialogExchangeModelBuilder setDialogTitle(String dialogTitle) {
            model.dialogTitle = dialogTitle;
            return this;
        }

        public CtripDialogExchangeModelBuilder setDialogContext(String dialogContext) {
            model.dialogContext = dialogContext;
            return this;
        }

        public CtripDialogExchangeModelBuilder setPostiveText(String postiveText) {
            model.postiveText = postiveText;
            return this;
        }

        public CtripDialogExchangeModelBuilder setNegativeText(String negativeText) {
            model.negativeText = negativeText;
            return this;
        }

        /** Whether the back key closes the dialog (as a cancel). */
        public CtripDialogExchangeModelBuilder setBackable(boolean backable) {
            model.backable = backable;
            return this;
        }

        /** Whether a touch outside the dialog closes it (as a cancel). */
        public CtripDialogExchangeModelBuilder setSpaceable(boolean spaceable) {
            model.spaceable = spaceable;
            return this;
        }

        public CtripDialogExchangeModel creat() {
            return model;
        }
    }
}
