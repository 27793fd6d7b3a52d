/* Stand-in for VENDOR (com.huawei.updatesdk.service.appmgr.bean.AppUpdateResponse), which no registry serves. */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppUpdateResponse {
}
