package ctrip.android.hotel.sender.segmentLoad;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.sender.hotel.HotelSender;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;

/**
 * 分段加载发送器：每次发送任务的一个请求
 */
public class HotelSegmentLoadSender extends HotelSender {
    private static HotelSegmentLoadSender instance;

    private HotelSegmentLoadSender() {
    }

    public static synchronized HotelSegmentLoadSender getInstance() {
        if (instance == null) {
            instance = new HotelSegmentLoadSender();
        }
        return instance;
    }

    /**
     * The token starts with this class's simple name and the task's, so error dialogs of these
     * requests can be told apart by their tag.
     */
    public SenderResultModel sendSingleTask(final HotelSenderTask task) {
        SenderResultModel result = createSenderResult(HotelSegmentLoadSender.class.getSimpleName() + "_" + task.getClass().getSimpleName());
        final CtripBusinessBean request = task.buildRequest();
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        entity.setRequestBean(request);
        SenderCallBack callBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask senderTask, int index) {
                task.onSenderSuccess(request, getResponse(senderTask, index));
                return true;
            }

            @Override
            public boolean senderFail(SenderTask senderTask, int index) {
                task.onSenderFail(request, getResponse(senderTask, index));
                return false;
            }
        };
        senderService(result, callBack, new BusinessRequestEntity[]{entity});
        return result;
    }

    private static CtripBusinessBean getResponse(SenderTask senderTask, int index) {
        BusinessResponseEntity[] responses = senderTask.getResponseEntityArr();
        if (responses == null || index < 0 || index >= responses.length || responses[index] == null) {
            return null;
        }
        return responses[index].getResponseBean();
    }
}
