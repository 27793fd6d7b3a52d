package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.util.DebugLog;

import org.json.JSONObject;

/**
 * Stand-in for China Mobile's login SDK's entry (a sign-in service, not rebuilt): every request for the number or a
 * token is answered with no token (a failure code and an empty JSON object).
 */
public class AuthManager {
    public static final int NO_TOKEN = -1;
    private static AuthManager instance;

    private long overTime = 8000;

    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
        DebugLog.setDebug(debug);
    }

    public void setOverTime(long timeout) {
        overTime = timeout;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(NO_TOKEN, new JSONObject());
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(NO_TOKEN, new JSONObject());
    }

    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(NO_TOKEN, new JSONObject());
    }

    public void callBackResult(String code, String msg, AuthCallback callback, JSONObject data) {
    }
}
