/* Stand-in for VENDOR (com.xiaomi.push.ProcessUtils), which no registry serves. */
package com.xiaomi.push;

public class ProcessUtils {

    public static Object getProcessName(android.content.Context p0) {
        return null;
    }
}
