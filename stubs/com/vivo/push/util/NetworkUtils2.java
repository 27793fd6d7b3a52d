/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.NetworkUtils2), which no registry serves. */
package com.vivo.push.util;

import android.net.NetworkInfo;

public class NetworkUtils2 {

    public static NetworkInfo getActiveNetworkInfo(Object p0) {
        return null;
    }
}
