/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.cache.CacheState), which no registry serves. */
package com.huawei.hms.framework.network.grs.cache;

public class CacheState {

    public void setState(int p0) {
    }
}
