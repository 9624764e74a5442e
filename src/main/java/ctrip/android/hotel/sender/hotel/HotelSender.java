package ctrip.android.hotel.sender.hotel;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.business.BusinessRequestEntity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 酒店请求发送基类
 */
public class HotelSender {
    private static final AtomicInteger tokenSequence = new AtomicInteger();

    /**
     * A new result with a token of its own: the name followed by a sequence number.
     */
    public SenderResultModel createSenderResult(String name) {
        SenderResultModel result = new SenderResultModel();
        result.setToken(name + "_" + tokenSequence.incrementAndGet());
        return result;
    }

    /**
     * Registers the requests under the result's token; CtripServerManager.getTargetNow sends them.
     */
    public void senderService(SenderResultModel result, SenderCallBack callBack, BusinessRequestEntity[] entities) {
        SenderTask.put(new SenderTask(result.getToken(), entities, callBack));
    }
}
