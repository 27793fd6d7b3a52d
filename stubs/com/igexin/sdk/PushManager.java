/*
 * Stand-in for the Getui push SDK's entry point (com.igexin.sdk.PushManager), which no registry serves; the push
 * servers are not rebuilt. Turning push on starts the push service, turning it off stops it; the client id is the
 * one that the push service last handed to the app's GTIntentService.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final String VERSION = "stand-in";
    private static final String PREFS = "com.igexin.sdk.PushManager";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public void turnOffPush(Context context) {
        context.stopService(new Intent(context, PushService.class));
    }

    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    /**
     * Always this fixed text here; the Getui SDK returns its own version number.
     */
    public String getVersion(Context context) {
        return VERSION;
    }

    void setClientid(Context context, String clientId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CLIENT_ID, clientId).apply();
    }
}
