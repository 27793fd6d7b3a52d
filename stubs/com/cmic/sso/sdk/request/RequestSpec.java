package com.cmic.sso.sdk.request;

import org.json.JSONObject;

/**
 * Stand-in for China Mobile's login SDK's follow-up request (the SDK is not served): the redirected request, which
 * carries only its sign key and no body.
 */
public class RequestSpec extends BaseRequest {
    private final String signKey;

    public RequestSpec(String signKey) {
        this.signKey = signKey;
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
        return new JSONObject();
    }
}
