/*
 * Stand-in for the Huawei network-common SDK's application-context holder
 * (com.huawei.hms.framework.common.ContextHolder; not served). Nothing in the app hands it a context,
 * so it holds none and its callers use the context they were given.
 */
package com.huawei.hms.framework.common;

import android.content.Context;

public class ContextHolder {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
}
