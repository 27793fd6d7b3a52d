/*
 * Stand-in for the Huawei update SDK's app-info request (com.huawei.updatesdk.service.appmgr.bean.AppRequest;
 * not served): asks the update server about the app, for a given target or for the app itself.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.framework.server.bean.ServerRequest;

public class AppRequest extends ServerRequest {
    /** The method name that the app's BeanFactory files this request's answer under: hidden there, so empty here. */
    public static final String METHOD = "";

    public String target;

    public AppRequest(String target) {
        this.target = target;
    }

    @Override
    public String getBeanType() {
        return METHOD;
    }
}
