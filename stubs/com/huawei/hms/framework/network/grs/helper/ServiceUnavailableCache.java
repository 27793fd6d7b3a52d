/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.helper.ServiceUnavailableCache), which no registry serves. */
package com.huawei.hms.framework.network.grs.helper;

public class ServiceUnavailableCache {

    public static class CacheEntry {
    
    public CacheEntry(long p0, long p1) {
    }

    public CacheEntry() {
    }
}

    public static Object putEntry(String p0, com.huawei.hms.framework.network.grs.helper.ServiceUnavailableCache.CacheEntry p1) {
        return null;
    }
}
