/* Stand-in for VENDOR (com.xiaomi.push.am), which no registry serves. */
package com.xiaomi.push;

public class am {

    public static Object a(int p0) {
        return null;
    }

    public static Object b(byte[] p0) {
        return null;
    }

    public static byte[] c(String p0) {
        return null;
    }
}
