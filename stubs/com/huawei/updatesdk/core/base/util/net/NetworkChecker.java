/*
 * Stand-in for the Huawei update SDK's network check (com.huawei.updatesdk.core.base.util.net.NetworkChecker;
 * not served): the network-common stand-in's check of the system's ConnectivityManager.
 */
package com.huawei.updatesdk.core.base.util.net;

import android.content.Context;

import com.huawei.hms.framework.common.NetworkUtil;

public class NetworkChecker {
    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
