package ctrip.android.hotel.sender.hotel;

import ctrip.business.CtripBusinessBean;

/**
 * 服务请求处理器：handleRequest 返回 true 时请求被拦截，不再发送
 */
public abstract class ServiceProcessor<Request, Response> {

    public abstract boolean handleRequest(CtripBusinessBean request);

    public abstract void handleResponse(CtripBusinessBean response);
}
