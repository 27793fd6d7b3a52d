/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.request.params.RequestInfo), which no registry serves. */
package com.huawei.hms.framework.network.grs.request.params;

public class RequestInfo {

    public Object getExtras() {
        return null;
    }

    public RequestInfo(com.huawei.hms.framework.network.grs.GrsBaseInfo p0, android.content.Context p1) {
    }

    public RequestInfo() {
    }
}
