/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.cache2.GrsCache), which no registry serves. */
package com.huawei.hms.framework.network.grs.cache2;

public class GrsCache {

    public static GrsCache getInstance(String p0, com.huawei.hms.framework.network.grs.GrsBaseInfo p1) {
        return null;
    }

    public Object getLocalModel() {
        return null;
    }
}
