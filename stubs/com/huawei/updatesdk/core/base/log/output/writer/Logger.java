/* Stand-in for VENDOR (com.huawei.updatesdk.core.base.log.output.writer.Logger), which no registry serves. */
package com.huawei.updatesdk.core.base.log.output.writer;

public class Logger {

    public static void info(String p0, String p1, Exception p2) {
    }

    public static void info(String p0, String p1, Throwable p2) {
    }

    public static void warn(String p0, String p1) {
    }

    public static void info(String p0, String p1) {
    }
}
