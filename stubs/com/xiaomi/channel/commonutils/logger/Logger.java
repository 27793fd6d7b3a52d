/* Stand-in for the MiPush SDK's logger (com.xiaomi.channel.commonutils.logger.Logger; not served): writes to Logcat. */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class Logger {

    public static void log(Throwable throwable) {
        Log.w("MiPush", throwable);
    }
}
