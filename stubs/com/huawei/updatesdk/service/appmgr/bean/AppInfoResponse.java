/* Stand-in for VENDOR (com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse), which no registry serves. */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppInfoResponse {
}
