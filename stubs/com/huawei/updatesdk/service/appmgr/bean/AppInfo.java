/*
 * Stand-in for the Huawei update SDK's app info (com.huawei.updatesdk.service.appmgr.bean.AppInfo; not served):
 * the package that the server names (its detail) and its address.
 */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppInfo {
    public String detail;
    public String url;

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }
}
