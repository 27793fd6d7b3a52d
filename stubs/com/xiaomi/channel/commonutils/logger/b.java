/*
 * Stand-in for the MiPush SDK's logger under its obfuscated name (com.xiaomi.channel.commonutils.logger.b; not
 * served): writes to Logcat.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b {

    public static void a(Throwable throwable) {
        Log.w("MiPush", throwable);
    }
}
