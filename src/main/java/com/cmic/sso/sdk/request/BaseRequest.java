/*
 * Base type for every request: subclasses give a sign key, sign text and JSON body. sign passes
 * the sign text to DigestUtil.digestString and lowercases the result.
 */
package com.cmic.sso.sdk.request;

import com.cmic.sso.sdk.util.DigestUtil;

import org.json.JSONObject;

public abstract class BaseRequest {
    public abstract String getSignKey();

    public abstract String buildSignText(String version);

    public abstract JSONObject toJson();

    public String sign(String version) {
        return DigestUtil.digestString(buildSignText(version)).toLowerCase();
    }
}
