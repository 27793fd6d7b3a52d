/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.request.RequestListener), which no registry serves. */
package com.huawei.hms.framework.network.grs.request;

public interface RequestListener {

    void onResponse(GrsResponse response);
}
