/* Stand-in for VENDOR (com.xiaomi.push.ez), which no registry serves. */
package com.xiaomi.push;

public class ez {

    public static boolean b(android.content.Context p0) {
        return false;
    }
}
