/* Stand-in for VENDOR (com.xiaomi.push.at), which no registry serves. */
package com.xiaomi.push;

public class at {

    public static long a(android.content.Context p0) {
        return 0;
    }
}
