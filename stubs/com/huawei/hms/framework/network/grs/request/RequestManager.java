/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.request.RequestManager), which no registry serves. */
package com.huawei.hms.framework.network.grs.request;

public class RequestManager {

    public void setGrsSettings(com.huawei.hms.framework.network.grs.cache.GrsSettings p0) {
    }

    public void requestAsync(com.huawei.hms.framework.network.grs.request.params.RequestInfo p0, Object p1, String p2, com.huawei.hms.framework.network.grs.cache.GrsParams p3) {
    }

    public void requestAsync(com.huawei.hms.framework.network.grs.request.params.RequestInfo p0, Object p1, Object p2, com.huawei.hms.framework.network.grs.cache.GrsParams p3) {
    }

    public void removeRequest(String p0) {
    }
}
