/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.request.BaseRequestTask), which no registry serves. */
package com.huawei.hms.framework.network.grs.request;

import java.util.concurrent.Future;

public class BaseRequestTask {

    public Future<GrsResponse> toCallable() {
        return null;
    }

    public BaseRequestTask(String p0, int p1, com.huawei.hms.framework.network.grs.request.RequestListener p2, android.content.Context p3, String p4, com.huawei.hms.framework.network.grs.GrsBaseInfo p5, com.huawei.hms.framework.network.grs.cache.GrsParams p6) {
    }

    public BaseRequestTask(String p0, int p1, com.huawei.hms.framework.network.grs.request.RequestListener p2, android.content.Context p3, String p4, com.huawei.hms.framework.network.grs.GrsBaseInfo p5, Object p6) {
    }

    public BaseRequestTask(String p0, int p1, com.huawei.hms.framework.network.grs.request.GrsQueryTask p2, android.content.Context p3, String p4, com.huawei.hms.framework.network.grs.GrsBaseInfo p5, com.huawei.hms.framework.network.grs.cache.GrsParams p6) {
    }

    public BaseRequestTask() {
    }

    public GrsResponse grsResponse;
}
