/* Stand-in for VENDOR (com.huawei.hms.framework.common.hianalytics.HianalyticsHelper), which no registry serves. */
package com.huawei.hms.framework.common.hianalytics;

public class HianalyticsHelper {

    public static com.huawei.hms.framework.common.hianalytics.HianalyticsHelper getInstance() {
        return null;
    }

    public static boolean isEnableReportNoSeed(android.content.Context p0) {
        return false;
    }

    public static void onEvent(Object p0, String p1) {
    }

    public static Object getReportExecutor() {
        return null;
    }
}
