/* Stand-in for VENDOR (com.huawei.updatesdk.framework.log.internal.common.util.Logger2), which no registry serves. */
package com.huawei.updatesdk.framework.log.internal.common.util;

public class Logger2 {

    public static void logWarning(String p0, String p1) {
    }
}
