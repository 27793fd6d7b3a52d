/* Stand-in for VENDOR (com.huawei.updatesdk.base.framework.net.request.Response2), which no registry serves. */
package com.huawei.updatesdk.base.framework.net.request;

public class Response2 {
}
