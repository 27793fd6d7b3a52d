package com.unicom.xiaowo.account.shield;

import android.content.Context;

import com.unicom.xiaowo.account.shield.auth.AuthClient;

/**
 * Stand-in for China Unicom's login SDK's entry (a sign-in service, not rebuilt): it starts, and every token request
 * is answered with no token (an empty JSON object).
 */
public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId, String appKey) {
        return context != null;
    }

    public void setLogEnable(boolean enabled) {
        AuthClient.getInstance().setLogEnabled(enabled);
    }

    public void login(int timeout, ResultListener listener) {
        listener.onResult("{}");
    }

    public void mobileAuth(int timeout, ResultListener listener) {
        listener.onResult("{}");
    }
}
