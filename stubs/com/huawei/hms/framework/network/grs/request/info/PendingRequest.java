/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.request.info.PendingRequest), which no registry serves. */
package com.huawei.hms.framework.network.grs.request.info;

public class PendingRequest {

    public boolean isValid() {
        return false;
    }

    public Object getFuture() {
        return null;
    }

    public PendingRequest(java.util.concurrent.Future<com.huawei.hms.framework.network.grs.request.GrsResponse> p0) {
    }

    public PendingRequest() {
    }
}
