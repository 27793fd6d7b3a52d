/* Stand-in for the Getui push SDK's internal class (com.igexin.assist.sdk.AssistPushChecker), which no registry serves. */
package com.igexin.assist.sdk;

public class AssistPushChecker {

    public AssistPushManager brandManager;

    public static AssistPushChecker getInstance() {
        return null;
    }

    public static boolean isSupported() {
        return false;
    }

    public static boolean isAvailable() {
        return false;
    }
}
