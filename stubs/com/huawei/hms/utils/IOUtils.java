/* Stand-in for VENDOR (com.huawei.hms.utils.IOUtils), which no registry serves. */
package com.huawei.hms.utils;

public class IOUtils {

    public static void closeQuietly(java.io.OutputStream p0) {
    }
}
