/* Stand-in for the vivo push SDK's internal class (com.vivo.push.PushClient), which no registry serves. */
package com.vivo.push;

public class PushClient {

    public static com.vivo.push.PushClient getInstance() {
        return null;
    }

    public static boolean isSignatureCheckEnabled() {
        return false;
    }

    public static void sendCommand(com.vivo.push.message.ExtraMessage p0) {
    }

    public static void sendCommand(com.vivo.push.message.TokenCommand p0) {
    }

    public static boolean isVerifyEnabled() {
        return false;
    }

    public static void addLocalAliases(java.util.ArrayList<java.lang.String> p0) {
    }

    public static void trackRequest(String p0, int p1) {
    }

    public static void removeLocalAliases(java.util.ArrayList<java.lang.String> p0) {
    }

    public static void clearState() {
    }

    public static boolean isPushEnabled() {
        return false;
    }

    public static void notifyResult(String p0, int p1) {
    }

    public static void addAliases(java.util.List<java.lang.String> p0) {
    }

    public static void removeAlias(String p0) {
    }

    public static long getClientVersion() {
        return 0;
    }

    public static void notifyResultWithArgs(String p0, int p1, Object[] p2) {
    }
}
