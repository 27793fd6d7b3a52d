/* Stand-in for VENDOR (com.xiaomi.push.ga), which no registry serves. */
package com.xiaomi.push;

public class ga {

    public static Object a(byte[] p0, byte[] p1) {
        return null;
    }

    public static Object b(byte[] p0, byte[] p1) {
        return null;
    }
}
