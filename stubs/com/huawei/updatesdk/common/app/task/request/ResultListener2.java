/* Stand-in for VENDOR (com.huawei.updatesdk.common.app.task.request.ResultListener2), which no registry serves. */
package com.huawei.updatesdk.common.app.task.request;

public interface ResultListener2 {

    void onStart(com.huawei.updatesdk.common.app.task.request.Request2 request, com.huawei.updatesdk.common.app.task.request.Response2 response);

    void onFinish(com.huawei.updatesdk.common.app.task.request.Request2 request, com.huawei.updatesdk.common.app.task.request.Response2 response);
}
