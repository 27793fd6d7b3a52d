/* Stand-in for VENDOR (com.huawei.hms.utils.FileUtil), which no registry serves. */
package com.huawei.hms.utils;

public class FileUtil {

    public static boolean verifyHash(Object p0, java.io.File p1) {
        return false;
    }
}
