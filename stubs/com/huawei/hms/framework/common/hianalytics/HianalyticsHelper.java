/*
 * Stand-in for the Huawei analytics (HiAnalytics) reporter (com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
 * not served, and its analytics service is not rebuilt): reporting is never enabled, so no event is sent.
 */
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private ExecutorService reportExecutor;

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the analytics service takes reports: it is not here. */
    public boolean isEnableReportNoSeed(Context context) {
        return false;
    }

    public synchronized ExecutorService getReportExecutor() {
        if (reportExecutor == null) {
            reportExecutor = Executors.newSingleThreadExecutor();
        }
        return reportExecutor;
    }

    /** Hands an event to the analytics service, which is not here. */
    public void onEvent(LinkedHashMap<String, String> data, String eventType) {
    }
}
