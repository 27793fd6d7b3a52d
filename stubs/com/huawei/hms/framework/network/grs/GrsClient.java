/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.GrsClient), which no registry serves. */
package com.huawei.hms.framework.network.grs;

public class GrsClient {

    public Object synGetGrsUrl(String p0, String p1) {
        return null;
    }

    public GrsClient(android.content.Context p0, com.huawei.hms.framework.network.grs.GrsBaseInfo p1) {
    }

    public GrsClient() {
    }
}
