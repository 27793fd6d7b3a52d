/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.core.common.support.log.internal.Logger), which no registry serves. */
package com.huawei.updatesdk.core.common.support.log.internal;

public class Logger {

    public static void error(String p0, String p1, java.io.IOException p2) {
    }

    public static void error(String p0, String p1) {
    }
}
