/* Stand-in for VENDOR (com.huawei.updatesdk.task.Response), which no registry serves. */
package com.huawei.updatesdk.task;

public class Response {
}
