/*
 * Forwards debug mode, timeout and the phone-info, login and mobile token requests to the imported
 * SSO AuthManager. Each instance method fetches that manager with SdkConstants.context as it
 * stands at call time. getInstance returns the single holder-created object whatever context is
 * passed. Results arrive on the TokenListener given to each request.
 */
package com.g.bratanix.auth;

import android.content.Context;

import com.cmic.sso.sdk.auth.TokenListener;

public class SsoAuthClient {
    public static class InstanceHolder {
        public static final SsoAuthClient INSTANCE = new SsoAuthClient();

        public static SsoAuthClient getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static SsoAuthClient getInstance(Context context) {
        return InstanceHolder.getInstance();
    }

    /**
     * Static, so it can be set before any instance is obtained.
     */
    public static void setDebugMode(boolean debug) {
        com.cmic.sso.sdk.auth.AuthManager.setDebugMode(debug);
    }

    public void setTimeout(long timeout) {
        com.cmic.sso.sdk.auth.AuthManager.getInstance(SdkConstants.context).setOverTime(timeout);
    }

    public void requestPhoneInfo(String appId, String appKey, TokenListener listener) {
        com.cmic.sso.sdk.auth.AuthManager.getInstance(SdkConstants.context).getPhoneInfo(appId, appKey, listener);
    }

    public void requestLoginAuth(String appId, String appKey, TokenListener listener) {
        com.cmic.sso.sdk.auth.AuthManager.getInstance(SdkConstants.context).loginAuth(appId, appKey, listener);
    }

    public void requestMobileAuth(String appId, String appKey, TokenListener listener) {
        com.cmic.sso.sdk.auth.AuthManager.getInstance(SdkConstants.context).mobileAuth(appId, appKey, listener);
    }
}
