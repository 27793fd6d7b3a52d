package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/**
 * Stand-in for China Mobile's login SDK's token listener (the SDK is not served): one answer per request.
 */
public interface TokenListener {
    void onGetTokenComplete(int code, JSONObject data);
}
