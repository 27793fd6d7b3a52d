/* Stand-in for VENDOR (com.huawei.updatesdk.service.appmgr.bean.AppInfo), which no registry serves. */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppInfo {

    public Object getDetail() {
        return null;
    }
}
