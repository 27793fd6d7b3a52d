/* Stand-in for VENDOR (com.huawei.updatesdk.service.otaupdate.OtaUpdateInfo), which no registry serves. */
package com.huawei.updatesdk.service.otaupdate;

public class OtaUpdateInfo {

    public static void onUpdateInfo(com.huawei.updatesdk.service.appmgr.bean.AppInfo p0) {
    }

    public static void onEmptyResult(Object p0) {
    }

    public static void onFailure(Object p0) {
    }
}
