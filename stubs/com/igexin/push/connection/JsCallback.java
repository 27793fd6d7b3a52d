/* Stand-in for the Getui push SDK's internal class (com.igexin.push.connection.JsCallback), which no registry serves. */
package com.igexin.push.connection;

public class JsCallback {

    public static class Holder {

    
    public static com.igexin.push.connection.JsCallback getInstance() {
        return null;
    }
}

    public Object clock;

    public static class Settings {

    private static final Settings INSTANCE = new Settings();

    public static Settings getInstance() {

    
        return INSTANCE;

    
    }

    public static Object reportEnabled;
}

    public static void onReadError() {
    }

    public static void start() {
    }
}
