/*
 * Stand-in for the Huawei network-common SDK's error codes (com.huawei.hms.framework.common.ExceptionCode; not served):
 * one code for each kind of network failure.
 */
package com.huawei.hms.framework.common;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ExceptionCode {
    public static final int TIMEOUT = 1;
    public static final int UNKNOWN_HOST = 2;
    public static final int SSL = 3;
    public static final int IO = 4;
    public static final int OTHER = 5;

    public static long getErrorCodeFromException(Exception exception) {
        if (exception instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (exception instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (exception instanceof SSLException) {
            return SSL;
        }
        return exception instanceof java.io.IOException ? IO : OTHER;
    }
}
