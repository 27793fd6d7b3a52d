/*
 * Pre-verify result that adds a verify token. toSdkResult follows the pre-login conversion, but on
 * success it puts the token, verifyToken and expiry, and it tags failures PREVERIFY_ERROR.
 * AuthManager.preVerify passes the GyResult straight to the caller.
 */
package com.g.bratanix.auth;

import com.g.bratanix.GyCode;
import com.g.bratanix.GyResult;

import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 预取号结果
 */
public class PreVerifyResult extends AuthResult {

    public String verifyToken;

    public PreVerifyResult(AuthChannel.Carrier channelType, String body, long startTime) {
        super(channelType, body, startTime);
    }

    /**
     * 设置取号Token
     *
     * @param verifyToken 凭证
     */
    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    /**
     * 转换SDK结果
     *
     * @return SDK结果
     */
    public GyResult toSdkResult() {
        JSONObject json = new JSONObject();
        // appendBody runs first and acts only on failure, so a failed result's body sits next to
        // the request id and carrier code.
        appendBody(json);
        try {
            json.put(StringDecoder.decodeString(""), requestId);
            json.put(StringDecoder.decodeString(""),
                    String.valueOf(channelType.code));
            json.put(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            // verifyToken and expiry appear only on success, together with the shared token.
            if (isSuccess()) {
                json.put(StringDecoder.decodeString(""), token);
                json.put(StringDecoder.decodeString(""), verifyToken);
                json.put(StringDecoder.decodeString(""), expireTime);
            }
        } catch (Throwable t) {
            GtcLogger.errorCause(t);
        }
        return new GyResult(
                isSuccess() ? GyCode.SUCCESS : GyCode.PREVERIFY_ERROR,
                errorCode,
                json.toString()
        ).update(
                StringDecoder.decodeString(""),
                requestId,
                isSuccess() ? getElapsedText() : getBody()
        );
    }

}
