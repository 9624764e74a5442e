// Stand-in for the app framework's BusinessResponseEntity: the answer to one request bean of a SenderTask.
package ctrip.business;

public class BusinessResponseEntity {
    private CtripBusinessBean responseBean;

    public CtripBusinessBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(CtripBusinessBean responseBean) {
        this.responseBean = responseBean;
    }
}
