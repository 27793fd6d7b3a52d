/* Stand-in for VENDOR (com.huawei.updatesdk.core.framework.server.bean.ServerRequest), which no registry serves. */
package com.huawei.updatesdk.core.framework.server.bean;

public class ServerRequest {

    public Object getBeanType() {
        return null;
    }

    public String getPayload() {
        return null;
    }

    public Object getUrl() {
        return null;
    }
}
