/* Stand-in for VENDOR (com.huawei.updatesdk.service.appmgr.bean.AppRequest), which no registry serves. */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppRequest {

    public AppRequest(Object p0) {
    }

    public AppRequest() {
    }
}
