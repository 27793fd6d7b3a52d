/* Stand-in for VENDOR (com.huawei.updatesdk.framework.base.context.ContextProvider), which no registry serves. */
package com.huawei.updatesdk.framework.base.context;

import android.content.Context;

public class ContextProvider {

    public static com.huawei.updatesdk.framework.base.context.ContextProvider getInstance() {
        return null;
    }

    public static Context getContext() {
        return null;
    }
}
