/* Stand-in for VENDOR (com.huawei.updatesdk.framework.base.device.info.ProductCheck), which no registry serves. */
package com.huawei.updatesdk.framework.base.device.info;

public class ProductCheck {

    public static boolean isEnabled() {
        return false;
    }
}
