/*
 * Stand-in for the Huawei update SDK's update-check callback (com.huawei.updatesdk.service.otaupdate.OtaUpdateInfo;
 * not served).
 */
package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppInfo;

public interface OtaUpdateInfo {
    void onUpdateInfo(AppInfo appInfo);

    void onEmptyResult(int status);

    void onFailure(int status);
}
