/* Stand-in for VENDOR (com.huawei.updatesdk.core.base.util.net.NetworkChecker), which no registry serves. */
package com.huawei.updatesdk.core.base.util.net;

public class NetworkChecker {

    public static boolean isConnected(boolean p0) {
        return false;
    }
}
