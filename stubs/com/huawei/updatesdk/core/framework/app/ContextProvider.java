/* Stand-in for VENDOR (com.huawei.updatesdk.core.framework.app.ContextProvider), which no registry serves. */
package com.huawei.updatesdk.core.framework.app;

public class ContextProvider {

    public static com.huawei.updatesdk.core.framework.app.ContextProvider getInstance() {
        return null;
    }

    public static boolean getContext() {
        return false;
    }
}
