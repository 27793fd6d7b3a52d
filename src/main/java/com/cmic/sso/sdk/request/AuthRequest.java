/*
 * Holds the fields of one authentication request. It turns mobile, appId and signKey into sign
 * text for BaseRequest.sign, and writes every field into a flat JSON object. The setters store
 * values as given, with no null handling, so callers fill the fields before calling buildSignText
 * or toJson.
 */
package com.cmic.sso.sdk.request;

import app.text.StringDecoder;
import app.util.LogMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends BaseRequest {
    public String mobile;
    public String token;
    public String timestamp;
    public String nonce;
    public String appId;
    public String signKey;
    public String extra;

    @Override
    public String getSignKey() {
        return signKey;
    }

    @Override
    public String buildSignText(String version) {
        // The version argument is ignored here. The builder holds mobile followed by appId, and
        // signKey is handed to LogMessages.appendAll as a separate argument.
        return LogMessages.appendAll(new StringBuilder().append(mobile).append(appId), signKey, "");
    }

    @Override
    public JSONObject toJson() {
        // Each field goes under a key from StringDecoder, and org.json drops a name whose value is
        // put as null. On a JSONException the trace is printed and the partly filled object is
        // still returned.
        JSONObject sdkAuth = new JSONObject();
        try {
            sdkAuth.put(StringDecoder.decodeString(""), mobile);
            sdkAuth.put(StringDecoder.decodeString(""), token);
            sdkAuth.put(StringDecoder.decodeString(""), timestamp);
            sdkAuth.put(StringDecoder.decodeString(""), nonce);
            sdkAuth.put(StringDecoder.decodeString(""), appId);
            sdkAuth.put(StringDecoder.decodeString(""), signKey);
            sdkAuth.put(StringDecoder.decodeString(""), "");
            sdkAuth.put(StringDecoder.decodeString(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sdkAuth;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
