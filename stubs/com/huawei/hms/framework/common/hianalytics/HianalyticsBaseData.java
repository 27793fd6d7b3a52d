/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData), which no registry serves. */
package com.huawei.hms.framework.common.hianalytics;

public class HianalyticsBaseData {

    public void put(String p0, long p1) {
    }

    public void put(java.util.LinkedHashMap p0) {
    }

    public void put(String p0, String p1) {
    }

    public Object get() {
        return null;
    }
}
