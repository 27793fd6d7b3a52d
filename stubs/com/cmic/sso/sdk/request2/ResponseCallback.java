package com.cmic.sso.sdk.request2;

import org.json.JSONObject;

/**
 * Stand-in for China Mobile's login SDK's result callback (the SDK is not served): the result code, its message and
 * the answer's JSON.
 */
public interface ResponseCallback {
    void onResponse(String resultCode, String message, JSONObject data);
}
