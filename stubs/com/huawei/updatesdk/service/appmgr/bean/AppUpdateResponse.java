/*
 * Stand-in for the Huawei update SDK's answer class AppUpdateResponse (com.huawei.updatesdk.service.appmgr.bean.AppUpdateResponse;
 * not served), which the app's BeanFactory names: an AppResponse.
 */
package com.huawei.updatesdk.service.appmgr.bean;

public class AppUpdateResponse extends AppResponse {
}
