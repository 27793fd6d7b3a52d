/* Stand-in for VENDOR (com.xiaomi.push.aq), which no registry serves. */
package com.xiaomi.push;

import java.io.File;

public class aq {

    public static String a(android.content.Context p0) {
        return null;
    }

    public static Object a(String p0) {
        return null;
    }

    public static boolean a(android.content.Context p0, String p1) {
        return false;
    }

    public static void a(android.content.Context p0, String p1, String p2) {
    }

    public static File[] b(android.content.Context p0, String p1) {
        return null;
    }

    public static void a(android.content.Context p0, java.util.List<java.lang.String> p1) {
    }
}
