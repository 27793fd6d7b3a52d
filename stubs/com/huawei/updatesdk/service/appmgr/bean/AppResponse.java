/*
 * Stand-in for the Huawei update SDK's app-info answer (com.huawei.updatesdk.service.appmgr.bean.AppResponse;
 * not served): the app info that the server sends, read from its JSON.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.framework.server.bean.ServerResponse;

public class AppResponse extends ServerResponse {
    public AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public AppInfo getResult() {
        return appInfo;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }
}
