/*
 * Stand-in for the Huawei GRS SDK's running lookup (com.huawei.hms.framework.network.grs.request.info.PendingRequest;
 * not served): a lookup that a second caller with the same parameters may wait for while it runs.
 */
package com.huawei.hms.framework.network.grs.request.info;

import com.huawei.hms.framework.network.grs.request.GrsResponse;

import java.util.concurrent.Future;

public class PendingRequest {
    private final Future<GrsResponse> future;

    public PendingRequest(Future<GrsResponse> future) {
        this.future = future;
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }

    /** Whether the lookup still runs. */
    public boolean isValid() {
        return !future.isDone();
    }
}
