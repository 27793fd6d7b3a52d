/* Stand-in for VENDOR (com.xiaomi.push.k_2), which no registry serves. */
package com.xiaomi.push;

public class k_2 {

    public static class a_2 {
    
    public String a() {
        return null;
    }

    public void run() {
    }
}

    public static boolean a(android.content.Context p0) {
        return false;
    }
}
