/* Stand-in for the Getui push SDK's internal class (com.igexin.assist.sdk.AssistPushManager), which no registry serves. */
package com.igexin.assist.sdk;

public class AssistPushManager {

    private static final AssistPushManager INSTANCE = new AssistPushManager();


    public static AssistPushManager getInstance() {

        return INSTANCE;

    }

    public static boolean checkSupportDevice(Object p0) {
        return false;
    }

    public static void setSilentTime(android.content.Context p0, int p1, int p2) {
    }

    public static void turnOffPush(android.content.Context p0) {
    }

    public boolean isSupport() {
        return false;
    }

    public String getBrandCode() {
        return "";
    }
}
