/* Stand-in for VENDOR (com.huawei.updatesdk.service.otaupdate.OtaUpdateManager), which no registry serves. */
package com.huawei.updatesdk.service.otaupdate;

public class OtaUpdateManager {

    public static com.huawei.updatesdk.service.otaupdate.OtaUpdateManager getInstance() {
        return null;
    }

    public static Object getRequestTarget() {
        return null;
    }

    public static void setCountry(String p0) {
    }

    public static String getCountry() {
        return null;
    }

    public static Object getPackageName() {
        return null;
    }
}
