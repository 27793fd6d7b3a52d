/* Stand-in for VENDOR (com.huawei.updatesdk.base.framework.net.request.ResultListener2), which no registry serves. */
package com.huawei.updatesdk.base.framework.net.request;

public interface ResultListener2 {
}
