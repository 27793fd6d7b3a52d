/*
 * Pre-login result that holds the phone number and pre-login token alongside the shared fields.
 * isFresh decides whether a cached result is still usable. toSdkResult builds JSON with the
 * request id, the carrier code and, on success, the token, phone number and expiry, and wraps it
 * in a GyResult tagged SUCCESS or PRELOGIN_ERROR. LoginResult copies its request id, tokens and
 * expiry from this class.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import com.g.bratanix.GyCode;
import com.g.bratanix.GyResult;

import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 预登陆结果
 */
public class PreLoginResult extends AuthResult {

    // 预登陆令牌
    public String preLoginToken;
    // 手机号
    public String phoneNumber;

    public PreLoginResult(AuthChannel.Carrier channelType, String body, long startTime) {
        super(channelType, body, startTime);
    }

    /**
     * 设置手机号
     *
     * @param phoneNumber 手机号
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 设置预登陆令牌
     *
     * @param preLoginToken 预登陆令牌
     */
    public void setPreLoginToken(String preLoginToken) {
        this.preLoginToken = preLoginToken;
    }

    /**
     * 手机号
     *
     * @return 手机号
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 是否是新数据
     * <ul>
     * <li>成功
     * <li>渠道为CMCC或token非空
     * <li>距过期还有15秒以上
     * </ul>
     *
     * @return 标识
     */
    public boolean isFresh() {
        // Success is required. CMCC passes without a token, while other carriers need a non-empty
        // one. The expiry must be more than 15 s away; for example, now + 20000 is fresh and now +
        // 10000 is not.
        return isSuccess() && ((channelType == AuthChannel.Carrier.CMCC ||
                (channelType != AuthChannel.Carrier.CMCC &&
                        !TextUtils.isEmpty(token))) &&
                expireTime > System.currentTimeMillis() + 15 * 1000);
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
            // Token, phone number and expiry are added only on success; a failure carries the body
            // from appendBody instead.
            if (isSuccess()) {
                json.put(StringDecoder.decodeString(""), token);
                json.put(StringDecoder.decodeString(""), phoneNumber);
                json.put(StringDecoder.decodeString(""), expireTime);
            }
        } catch (Throwable t) {
            GtcLogger.errorCause(t);
        }
        // On success the elapsed text is passed to update; on failure the raw body is passed.
        return new GyResult(
                isSuccess() ? GyCode.SUCCESS : GyCode.PRELOGIN_ERROR,
                errorCode,
                json.toString()
        ).update(
                StringDecoder.decodeString(""),
                requestId,
                isSuccess() ? getElapsedText() : getBody()
        );
    }

}
