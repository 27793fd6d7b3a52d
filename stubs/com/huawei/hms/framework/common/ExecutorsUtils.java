/* Stand-in for VENDOR (com.huawei.hms.framework.common.ExecutorsUtils), which no registry serves. */
package com.huawei.hms.framework.common;

public class ExecutorsUtils {

    public static Object newCachedThreadPool(String p0) {
        return null;
    }
}
