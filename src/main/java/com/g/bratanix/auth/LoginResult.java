/*
 * Result of a channel login that takes its request id, pre-login token, token and expiry from the
 * matching pre-login result. toSdkResult builds the SDK JSON with the request id and carrier code,
 * plus the failure body through appendBody. On success it adds an entity holding a Base64
 * signature from buildSignature and the expiry. The GyResult is tagged SUCCESS or LOGIN_ERROR and
 * carries the elapsed text on success or the raw body on failure.
 */
package com.g.bratanix.auth;

import android.util.Base64;

import com.g.bratanix.GyCode;
import com.g.bratanix.GyResult;

import org.json.JSONObject;

import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * 登陆用结果
 */
public class LoginResult extends AuthResult {

    // 登录令牌
    public String loginToken;

    public LoginResult(AuthChannel.Carrier channelType, String body, long startTime, PreLoginResult preLoginResult) {
        super(channelType, body, startTime);
        if (preLoginResult != null) {
            // Overwrites the request id generated in the superclass constructor, so login and
            // pre-login share one id. With a null preLoginResult the fresh id stays and the token
            // fields remain unset.
            this.requestId = preLoginResult.requestId;
            this.loginToken = preLoginResult.preLoginToken;
            this.token = preLoginResult.token;
            this.expireTime = preLoginResult.expireTime;
        }
    }

    /**
     * 签名匹配算法
     *
     * @param accessToken 取号token
     * @param loginToken  登陆后令牌
     * @param channel     渠道编码
     * @param channelName 渠道编码
     * @param requestId   请求ID
     * @return 签名
     */
    private String buildSignature(
            String accessToken, String loginToken,
            String channel, String channelName,
            String requestId) {
        String dm = StringDecoder.decodeString("");
        // Nulls in these four arguments become empty strings before joining; accessToken is passed
        // to the builder as given.
        if (loginToken == null) {
            loginToken = "";
        }
        if (channel == null) {
            channel = "";
        }
        if (channelName == null) {
            channelName = "";
        }
        if (requestId == null) {
            requestId = "";
        }
        // Joins six values with decoded separators in a fixed order: access token, login token,
        // channel, a decoded constant, channel name and request id.
        byte[] bytes = LogMessages.newBuilder(accessToken)
                .append(StringDecoder.decodeString(""))
                .append(loginToken)
                .append(StringDecoder.decodeString(""))
                .append(channel)
                .append(StringDecoder.decodeString(""))
                .append(dm)
                .append(StringDecoder.decodeString(""))
                .append(channelName)
                .append(StringDecoder.decodeString(""))
                .append(requestId)
                .toString()
                .getBytes();
        // Base64.DEFAULT inserts line breaks into long output; the replaceAll then removes
        // whatever the decoded pattern matches in the encoded text.
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64.replaceAll(StringDecoder.decodeString(""), "");
    }

    /**
     * 登录令牌
     */
    public String getLoginToken() {
        return loginToken;
    }

    /**
     * 转换结果
     *
     * @return SDK结果
     */
    public GyResult toSdkResult() {
        JSONObject json = new JSONObject();
        appendBody(json);
        try {
            json.put(StringDecoder.decodeString(""), requestId);
            json.put(StringDecoder.decodeString(""),
                    String.valueOf(channelType.code));
            json.put(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            if (isSuccess()) {
                JSONObject entity = new JSONObject();
                // The carrier code is passed as both the channel and the channel name.
                entity.put(StringDecoder.decodeString(""),
                        buildSignature(
                                token, loginToken,
                                String.valueOf(channelType.code),
                                String.valueOf(channelType.code),
                                requestId
                        ));
                entity.put(StringDecoder.decodeString(""),
                        expireTime);
                json.put(StringDecoder.decodeString(""), entity);
            }
        } catch (Throwable t) {
            GtcLogger.errorCause(t);
        }
        // The third update argument is the elapsed text on success or the raw body on failure.
        return new GyResult(
                isSuccess() ? GyCode.SUCCESS : GyCode.LOGIN_ERROR,
                errorCode,
                json.toString()
        ).update(
                StringDecoder.decodeString(""),
                requestId,
                isSuccess() ? getElapsedText() : getBody()
        );
    }

}
