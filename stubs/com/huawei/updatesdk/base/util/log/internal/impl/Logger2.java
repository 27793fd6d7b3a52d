/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.base.util.log.internal.impl.Logger2), which no registry serves. */
package com.huawei.updatesdk.base.util.log.internal.impl;

public class Logger2 {

    public static void logDebug(String p0, String p1) {
    }

    public static void logError(String p0, String p1) {
    }

    public static Object logWarn(String p0, String p1) {
        return null;
    }

    public static Object logInfo(String p0, String p1) {
        return null;
    }
}
