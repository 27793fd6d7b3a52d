/*
 * Carries a validation request: signKey, token and timestamp are fixed at construction, while
 * channel and deviceInfo stay settable. toJson writes token, timestamp, deviceInfo and channel.
 * signKey is not written and leaves only through getSignKey.
 */
package com.cmic.sso.sdk.request;

import app.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateRequest extends BaseRequest {
    /**
     * Being final, these fix one instance to a single signKey, token and timestamp; other values
     * need a new instance.
     */
    public final String signKey;
    public final String token;
    public final String timestamp;
    public String channel = StringDecoder.decodeString("");
    public String deviceInfo;

    public ValidateRequest(String signKey, String token, String timestamp) {
        this.signKey = signKey;
        this.token = token;
        this.timestamp = timestamp;
    }

    @Override
    public String getSignKey() {
        return signKey;
    }

    @Override
    public String buildSignText(String version) {
        return null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject sdkAuth = new JSONObject();
        try {
            // A null deviceInfo drops its key, because org.json removes a name put with null.
            sdkAuth.put(StringDecoder.decodeString(""), token);
            sdkAuth.put(StringDecoder.decodeString(""), timestamp);
            sdkAuth.put(StringDecoder.decodeString(""), deviceInfo);
            sdkAuth.put(StringDecoder.decodeString(""), channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sdkAuth;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
