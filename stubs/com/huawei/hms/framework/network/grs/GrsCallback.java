/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.GrsCallback), which no registry serves. */
package com.huawei.hms.framework.network.grs;

public class GrsCallback {

    public void onError() {
    }

    public void onResponse(com.huawei.hms.framework.network.grs.request.GrsResponse p0) {
    }
}
