/* Stand-in for VENDOR (com.xiaomi.push.ib), which no registry serves. */
package com.xiaomi.push;

public class ib {

    public static Object a() {
        return null;
    }
}
