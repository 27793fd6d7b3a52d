/* Stand-in for VENDOR (com.huawei.hms.framework.common.AssetsUtil), which no registry serves. */
package com.huawei.hms.framework.common;

public class AssetsUtil {

    public static String[] list(android.content.Context p0, String p1) {
        return null;
    }
}
