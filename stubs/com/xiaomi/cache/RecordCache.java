/* Stand-in for VENDOR (com.xiaomi.cache.RecordCache), which no registry serves. */
package com.xiaomi.cache;

public class RecordCache {

    public void setEventMap(java.util.HashMap<java.lang.String,java.util.ArrayList<com.xiaomi.stats.BaseStats>> p0) {
    }

    public void write(com.xiaomi.stats.ErrorInfo p0) {
    }

    public void flush() {
    }
}
