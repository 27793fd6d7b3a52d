/* Stand-in for VENDOR (com.huawei.hms.utils.Checker), which no registry serves. */
package com.huawei.hms.utils;

public class Checker {

    public static void checkNonNull(com.huawei.hms.availableupdate.ProgressListener p0, String p1) {
    }
}
