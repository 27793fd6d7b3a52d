package com.g.bratanix.auth;

import com.g.bratanix.GyCode;
import com.g.bratanix.GyResult;

import org.json.JSONObject;

/**
 * The one-click login aggregator SDK's number check result (the SDK is not served), written from its users like the
 * engine's other results: the SDK result it becomes.
 */
public class VerifyResult extends AuthResult {
    public VerifyResult(AuthChannel.Carrier channelType, String body, long startTime) {
        super(channelType, body, startTime);
    }

    public GyResult toSdkResult() {
        JSONObject json = new JSONObject();
        appendBody(json);
        return new GyResult(isSuccess() ? GyCode.SUCCESS : GyCode.VERIFY_ERROR, errorCode, json.toString())
                .update(token, requestId, isSuccess() ? getElapsedText() : getBody());
    }
}
