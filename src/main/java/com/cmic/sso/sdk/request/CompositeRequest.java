/*
 * Builds a two-part JSON body from a SubmitInfo and a JsonPayload that wraps a ready JSONObject.
 * toJson copies the SubmitInfo's mobile, token, nonce, signKey and appId through its getters into
 * one nested object. It nests the payload's JSONObject inside a second object, and both objects go
 * under StringDecoder keys in the body. The sign key is read from the SubmitInfo, so authInfo must
 * be set before getSignKey or toJson.
 */
package com.cmic.sso.sdk.request;

import app.text.StringDecoder;
import app.util.LogMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeRequest extends BaseRequest {
    public SubmitInfo authInfo;
    public JsonPayload params;

    @Override
    public String getSignKey() {
        // Reads the field through the static helper. A null authInfo ends in a
        // NullPointerException that nothing here catches.
        return SubmitInfo.signKeyOf(authInfo);
    }

    @Override
    public String buildSignText(String version) {
        // Gives no sign text of its own; SubmitInfo has a buildSignText built from its fields.
        return null;
    }

    public void setParams(JsonPayload params) {
        this.params = params;
    }

    public void setAuthInfo(SubmitInfo authInfo) {
        this.authInfo = authInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject body = new JSONObject();
        JSONObject submitInfoJson = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        // authInfo and params must both be set first. Only JSONException is caught, so a
        // NullPointerException from either leaves toJson.
        try {
            submitInfoJson.put(StringDecoder.decodeString(""), this.authInfo.getMobile());
            submitInfoJson.put(StringDecoder.decodeString(""), this.authInfo.getToken());
            submitInfoJson.put(StringDecoder.decodeString(""), this.authInfo.getNonce());
            submitInfoJson.put(StringDecoder.decodeString(""), this.authInfo.getSignKey());
            submitInfoJson.put(StringDecoder.decodeString(""), this.authInfo.getAppId());
            body.put(StringDecoder.decodeString(""), submitInfoJson);
            // The payload is wrapped one level deeper under its own key. A null getJson result
            // leaves that inner key out.
            paramsJson.put(StringDecoder.decodeString(""), params.getJson());
            body.put(StringDecoder.decodeString(""), paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Lets callers pass a prebuilt JSONObject as the parameters. setJson keeps the reference, so
     * later changes to that object appear in toJson output.
     */
    public static class JsonPayload {
        public JSONObject json;

        public JSONObject getJson() {
            return json;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }
    }

    /**
     * Supplies CompositeRequest's sign key and its own sign text. Its toJson returns null;
     * CompositeRequest.toJson reads the getters instead.
     */
    public static class SubmitInfo extends BaseRequest {
        public String mobile;
        public String token;
        public String nonce;
        public String signKey;
        public String appId;

        public static String signKeyOf(SubmitInfo info) {return info.signKey;}

        @Override
        public String getSignKey() {
            return signKey;
        }

        @Override
        public String buildSignText(String version) {
            // The builder holds appId, signKey and nonce in that order. token is passed to
            // LogMessages.appendAll separately, and the version argument is unused.
            return LogMessages.appendAll(new StringBuilder().append(appId).append(signKey).append(nonce), token, "");
        }

        @Override
        public JSONObject toJson() {
            return null;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setSignKey(String signKey) {
            this.signKey = signKey;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }
    }
}
