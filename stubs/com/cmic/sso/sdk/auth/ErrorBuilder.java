package com.cmic.sso.sdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for China Mobile's login SDK's error answer (the SDK is not served): a code and its message as JSON.
 */
public final class ErrorBuilder {
    private ErrorBuilder() {
    }

    public static JSONObject build(String code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
