/* Stand-in for VENDOR (com.huawei.hms.support.log.HMSLog), which no registry serves. */
package com.huawei.hms.support.log;

public class HMSLog {

    public static void i(String p0, String p1) {
    }

    public static void e(String p0, String p1) {
    }

    public static void w(String p0, String p1) {
    }
}
