/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.framework.base.support.log.core.Logger2), which no registry serves. */
package com.huawei.updatesdk.framework.base.support.log.core;

public class Logger2 {

    public static void logWarning(String p0, String p1) {
    }

    public static void logError(String p0, String p1, Exception p2) {
    }
}
