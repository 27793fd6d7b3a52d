/* Stand-in for VENDOR (com.huawei.hms.framework.common.NetworkUtil), which no registry serves. */
package com.huawei.hms.framework.common;

public class NetworkUtil {

    public static boolean isNetworkAvailable(android.content.Context p0) {
        return false;
    }

    public static long netWork(android.content.Context p0) {
        return 0;
    }
}
