/* Stand-in for VENDOR (com.xiaomi.push.d), which no registry serves. */
package com.xiaomi.push;

public class d {

    public static int a(byte[] p0) {
        return 0;
    }

    public static Object a(int p0) {
        return null;
    }
}
