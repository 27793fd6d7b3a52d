/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.base.framework.context.ContextProvider), which no registry serves. */
package com.huawei.updatesdk.base.framework.context;

import android.content.Context;

public class ContextProvider {

    public static com.huawei.updatesdk.base.framework.context.ContextProvider getInstance() {
        return null;
    }

    public static Context getContext() {
        return null;
    }
}
