package com.unicom.xiaowo.account.shield.auth;

import android.content.Context;

/**
 * Stand-in for China Unicom's login SDK's token request (a sign-in service, not rebuilt): answered with no token
 * (an empty JSON object).
 */
public class TokenRequester {
    public interface TokenCallback {
        void onResponse(String data);
    }

    public void request(Context context, int activeSimCount, int timeout, TokenCallback callback) {
        callback.onResponse("{}");
    }
}
