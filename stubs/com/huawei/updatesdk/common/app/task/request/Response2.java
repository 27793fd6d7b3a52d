/* Stand-in for VENDOR (com.huawei.updatesdk.common.app.task.request.Response2), which no registry serves. */
package com.huawei.updatesdk.common.app.task.request;

public class Response2 {

    public Object getStatus() {
        return null;
    }
}
