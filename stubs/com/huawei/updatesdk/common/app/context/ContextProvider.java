/* Stand-in for VENDOR (com.huawei.updatesdk.common.app.context.ContextProvider), which no registry serves. */
package com.huawei.updatesdk.common.app.context;

public class ContextProvider {

    public static com.huawei.updatesdk.common.app.context.ContextProvider getInstance() {
        return null;
    }

    public static String getCachePath() {
        return null;
    }

    public static Object getContext() {
        return null;
    }
}
