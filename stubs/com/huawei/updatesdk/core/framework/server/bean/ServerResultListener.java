/* Stand-in for VENDOR (com.huawei.updatesdk.core.framework.server.bean.ServerResultListener), which no registry serves. */
package com.huawei.updatesdk.core.framework.server.bean;

public class ServerResultListener {

    public void onComplete(com.huawei.updatesdk.core.framework.server.bean.ServerRequest p0, com.huawei.updatesdk.core.framework.server.bean.ServerResponse p1) {
    }

    public void onResult(com.huawei.updatesdk.core.framework.server.bean.ServerRequest p0, com.huawei.updatesdk.core.framework.server.bean.ServerResponse p1) {
    }
}
