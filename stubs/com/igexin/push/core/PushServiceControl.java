/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.PushServiceControl), which no registry serves. */
package com.igexin.push.core;

public class PushServiceControl {

    public static void ensureStarted() {
    }

    public static void setSilentWindow(int p0, int p1) {
    }

    public static void sendAliasRequest(String p0, String p1, boolean p2, boolean p3) {
    }
}
