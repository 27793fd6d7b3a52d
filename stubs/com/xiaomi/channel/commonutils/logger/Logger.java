/* Stand-in for VENDOR (com.xiaomi.channel.commonutils.logger.Logger), which no registry serves. */
package com.xiaomi.channel.commonutils.logger;

public class Logger {

    public static void log(org.json.JSONException p0) {
    }
}
