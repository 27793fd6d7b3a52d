/* Stand-in for VENDOR (com.xiaomi.cache.CacheStore), which no registry serves. */
package com.xiaomi.cache;

public class CacheStore {

    public void setCounterMap(java.util.HashMap<java.lang.String,java.util.HashMap<java.lang.String,com.xiaomi.stats.BaseStats>> p0) {
    }

    public void write(com.xiaomi.stats.NetworkStats p0) {
    }

    public void flush() {
    }
}
