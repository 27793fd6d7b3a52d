/*
 * Stand-in for the Huawei update SDK's source logger (com.huawei.updatesdk.framework.log.internal.common.util.Logger2;
 * not served): writes to Logcat.
 */
package com.huawei.updatesdk.framework.log.internal.common.util;

import android.util.Log;

public class Logger2 {
    public static void logWarning(String tag, String message) {
        Log.w(String.valueOf(tag), String.valueOf(message));
    }
}
