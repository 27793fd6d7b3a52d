/* Stand-in for VENDOR (com.huawei.updatesdk.framework.app.context.ContextProvider), which no registry serves. */
package com.huawei.updatesdk.framework.app.context;

public class ContextProvider {

    public static com.huawei.updatesdk.framework.app.context.ContextProvider getInstance() {
        return null;
    }

    public static Object getContext() {
        return null;
    }
}
