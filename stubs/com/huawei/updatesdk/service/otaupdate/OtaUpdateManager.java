/*
 * Stand-in for the Huawei update SDK's update manager (com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;
 * not served): the country that update lookups route by, the package whose updates are checked (this app's)
 * and the target of a silent check (none set).
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Context;

import com.huawei.updatesdk.base.framework.context.ContextProvider;

public class OtaUpdateManager {
    private static final OtaUpdateManager INSTANCE = new OtaUpdateManager();

    private String country;
    private String requestTarget;

    public static OtaUpdateManager getInstance() {
        return INSTANCE;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRequestTarget() {
        return requestTarget;
    }

    public String getPackageName() {
        Context context = ContextProvider.getInstance().getContext();
        return context == null ? null : context.getPackageName();
    }
}
