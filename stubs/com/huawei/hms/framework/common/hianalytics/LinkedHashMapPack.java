/* Stand-in for VENDOR (com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack), which no registry serves. */
package com.huawei.hms.framework.common.hianalytics;

public class LinkedHashMapPack {

    public void put(String p0, long p1) {
    }

    public void put(String p0, String p1) {
    }

    public Object getAll() {
        return null;
    }
}
