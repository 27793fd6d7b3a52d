/* Stand-in for VENDOR (com.huawei.hms.framework.common.ContextHolder), which no registry serves. */
package com.huawei.hms.framework.common;

public class ContextHolder {

    public static String getAppContext() {
        return null;
    }
}
