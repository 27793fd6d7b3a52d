/* Stand-in for VENDOR (com.huawei.updatesdk.framework.base.net.bean.Request2), which no registry serves. */
package com.huawei.updatesdk.framework.base.net.bean;

public class Request2 {

    public static void setUrl(String p0) {
    }
}
