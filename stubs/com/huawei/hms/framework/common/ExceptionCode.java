/* Stand-in for VENDOR (com.huawei.hms.framework.common.ExceptionCode), which no registry serves. */
package com.huawei.hms.framework.common;

public class ExceptionCode {

    public static long getErrorCodeFromException(Exception p0) {
        return 0;
    }
}
