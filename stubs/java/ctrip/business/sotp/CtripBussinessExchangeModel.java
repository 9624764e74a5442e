// Stand-in for the app framework's CtripBussinessExchangeModel: how the gateway sends one queued request (server
// interfaces, progress/cover/error dialogs, cancelling) and which screen it opens with which view data.
package ctrip.business.sotp;

import android.os.Bundle;

import java.util.ArrayList;

import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;

public class CtripBussinessExchangeModel {
    final SenderResultModel senderResultModel;
    final ArrayList<BaseServerInterface> serverInterfaces = new ArrayList<BaseServerInterface>();
    Object viewData;
    boolean jumpFirst;
    Class<?> jumpClass;
    boolean bIsCancleable = true;
    boolean bIsShowErrorInfo;
    boolean bShowCover;
    boolean bShowProcess;
    String processText;
    Bundle extraData;
    int requestCode = -1;

    private CtripBussinessExchangeModel(SenderResultModel senderResultModel) {
        this.senderResultModel = senderResultModel;
    }

    public void addServerInterface(BaseServerInterface serverInterface) {
        serverInterfaces.add(serverInterface);
    }

    /**
     * The builder writes into the one model it creates, so a flag set after create() (as the comment
     * bus does with setJumpFirst before sending the same model again) is seen by the next send.
     */
    public static class BussinessSendModelBuilder {
        private final CtripBussinessExchangeModel model;

        public BussinessSendModelBuilder() {
            this(null);
        }

        public BussinessSendModelBuilder(SenderResultModel senderResultModel) {
            model = new CtripBussinessExchangeModel(senderResultModel);
        }

        public BussinessSendModelBuilder addServerInterface(BaseServerInterface serverInterface) {
            model.addServerInterface(serverInterface);
            return this;
        }

        public BussinessSendModelBuilder setViewData(Object viewData) {
            model.viewData = viewData;
            return this;
        }

        public BussinessSendModelBuilder setJumpFirst(boolean jumpFirst) {
            model.jumpFirst = jumpFirst;
            return this;
        }

        public BussinessSendModelBuilder setJumpClass(Class<?> jumpClass) {
            model.jumpClass = jumpClass;
            return this;
        }

        public BussinessSendModelBuilder setbIsCancleable(boolean bIsCancleable) {
            model.bIsCancleable = bIsCancleable;
            return this;
        }

        public BussinessSendModelBuilder setbIsShowErrorInfo(boolean bIsShowErrorInfo) {
            model.bIsShowErrorInfo = bIsShowErrorInfo;
            return this;
        }

        public BussinessSendModelBuilder setbShowCover(boolean bShowCover) {
            model.bShowCover = bShowCover;
            return this;
        }

        public BussinessSendModelBuilder setbShowProcess(boolean bShowProcess) {
            model.bShowProcess = bShowProcess;
            return this;
        }

        public BussinessSendModelBuilder setProcessText(String processText) {
            model.processText = processText;
            return this;
        }

        public BussinessSendModelBuilder setExtraData(Bundle extraData) {
            model.extraData = extraData;
            return this;
        }

        public BussinessSendModelBuilder setRequestCode(int requestCode) {
            model.requestCode = requestCode;
            return this;
        }

        public CtripBussinessExchangeModel create() {
            return model;
        }
    }
}
