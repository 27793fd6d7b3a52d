/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.ComponentController), which no registry serves. */
package com.igexin.push.core;

public class ComponentController {

    private static final ComponentController INSTANCE = new ComponentController();


    public static ComponentController getInstance() {

        return INSTANCE;

    }

    public static boolean isRunning() {
        return false;
    }

    public static boolean checkFields(String p0, String p1, String p2) {
        return false;
    }

    public static boolean checkTask(org.json.JSONObject p0, com.igexin.push.extension.mod.PushTaskBean p1) {
        return false;
    }

    public static void start() {
    }

    public static void dispatchIntent(android.content.Intent p0) {
    }

    public static void handleTask(org.json.JSONObject p0, Object p1, boolean p2) {
    }

    public static com.igexin.push.extension.mod.PushMessageInterface.ActionPrepareState checkPrepareState(String p0, String p1) {
        return null;
    }

    public static boolean checkConditions(Object p0, String p1, com.igexin.push.extension.mod.PushTaskBean p2) {
        return false;
    }

    public static void executeAction(String p0, String p1, String p2) {
    }

    public static void handleIntent(android.content.Intent p0) {
    }

    public static void dispatch(org.json.JSONObject p0, byte[] p1, boolean p2) {
    }
}
