/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.PushClientState), which no registry serves. */
package com.igexin.push.core;

public class PushClientState {

    public static class ClientStateHelper {
    
    public static void markReady() {
    }

    private static final ClientStateHelper INSTANCE = new ClientStateHelper();


    public static ClientStateHelper getInstance() {

        return INSTANCE;

    }

    public static android.os.Handler handler;

    public static com.igexin.push.db.DatabaseHelper databaseHelper;

    public static Object dbOpenHelper;

    public static Object database;

    public static Object dbHelper;

    public static Object alarmScheduler;

    public static Object clientId;

    public static Object sender;

    public static void reset() {
    }

    public static void sendMessage(android.os.Message p0) {
    }

    public static void refresh() {
    }
}

    public static String getSessionId() {
        return null;
    }
}
