/*
 * Stand-in for the Huawei update SDK's network check (com.huawei.updatesdk.core.base.util.net.NetworkChecker;
 * not served): asks the system's ConnectivityManager.
 */
package com.huawei.updatesdk.core.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = context == null ? null
            : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
