/*
 * Stand-in for the Huawei GRS SDK's lookup callback (com.huawei.hms.framework.network.grs.GrsCallback; not served).
 */
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.request.GrsResponse;

public interface GrsCallback {
    void onResponse(GrsResponse response);

    void onError();
}
