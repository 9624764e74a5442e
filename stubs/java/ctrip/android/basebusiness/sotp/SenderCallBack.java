// Stand-in for the app framework's SenderCallBack: a sender's handler of the answer to one request of its task.
package ctrip.android.basebusiness.sotp;

public interface SenderCallBack {
    boolean senderSuccess(SenderTask task, int index);

    boolean senderFail(SenderTask task, int index);
}
