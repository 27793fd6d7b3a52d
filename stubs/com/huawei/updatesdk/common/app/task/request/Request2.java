/* Stand-in for VENDOR (com.huawei.updatesdk.common.app.task.request.Request2), which no registry serves. */
package com.huawei.updatesdk.common.app.task.request;

public class Request2 {
}
