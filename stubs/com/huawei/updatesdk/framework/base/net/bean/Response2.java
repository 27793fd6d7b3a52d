/* Stand-in for VENDOR (com.huawei.updatesdk.framework.base.net.bean.Response2), which no registry serves. */
package com.huawei.updatesdk.framework.base.net.bean;

public class Response2 {

    public boolean isSuccess() {
        return false;
    }
}
