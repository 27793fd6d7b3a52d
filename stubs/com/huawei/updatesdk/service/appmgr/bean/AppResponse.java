/* Stand-in for VENDOR (com.huawei.updatesdk.service.appmgr.bean.AppResponse), which no registry serves. */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppResponse {

    public Object getResult() {
        return null;
    }
}
