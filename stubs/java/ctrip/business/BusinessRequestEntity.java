// Stand-in for the app framework's BusinessRequestEntity: one request bean of a SenderTask.
package ctrip.business;

public class BusinessRequestEntity {
    private CtripBusinessBean requestBean;

    public static BusinessRequestEntity getInstance() {
        return new BusinessRequestEntity();
    }

    public CtripBusinessBean getRequestBean() {
        return requestBean;
    }

    public void setRequestBean(CtripBusinessBean requestBean) {
        this.requestBean = requestBean;
    }
}
