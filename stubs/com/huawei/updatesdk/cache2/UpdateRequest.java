/* Stand-in for VENDOR (com.huawei.updatesdk.cache2.UpdateRequest), which no registry serves. */
package com.huawei.updatesdk.cache2;

public class UpdateRequest {
}
