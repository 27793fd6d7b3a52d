/*
 * Stand-in for the Huawei update SDK's answer class AppInfoResponse (com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
 * not served), which the app's BeanFactory names: an AppResponse.
 */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppInfoResponse extends AppResponse {
}
