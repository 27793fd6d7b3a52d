/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.local.model.CachedAppInfo), which no registry serves. */
package com.huawei.hms.framework.network.grs.local.model;

public class CachedAppInfo {

    public Object getAppName() {
        return null;
    }
}
