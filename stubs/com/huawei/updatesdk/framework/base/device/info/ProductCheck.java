/*
 * Stand-in for the Huawei update SDK's product check (com.huawei.updatesdk.framework.base.device.info.ProductCheck;
 * not served): the product check belongs to the vendor's own phones, so it is off.
 */
package com.huawei.updatesdk.framework.base.device.info;

public class ProductCheck {
    public static boolean isEnabled() {
        return false;
    }
}
