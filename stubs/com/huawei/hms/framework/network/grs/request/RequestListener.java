/*
 * Stand-in for the Huawei GRS SDK's request listener (com.huawei.hms.framework.network.grs.request.RequestListener; not served).
 */
package com.huawei.hms.framework.network.grs.request;

public interface RequestListener {
    void onResponse(GrsResponse response);
}
