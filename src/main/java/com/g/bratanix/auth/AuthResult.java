/*
 * Base for the per-operation results a channel produces. It holds the token, expiry in
 * milliseconds, error code, carrier, raw body, request id and elapsed time. The constructor fills
 * the id from generateRequestId and measures elapsed time from the caller's start time. Subclasses
 * add their own fields and build a GyResult in toSdkResult, calling appendBody first. errorCode
 * starts as UNKOWN_ERROR, so a result counts as successful only after setErrorCode(SUCCESS).
 */
package com.g.bratanix.auth;

import com.g.bratanix.GyErrorCode;
import com.getui.gtc.base.crypt.CryptTools;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 渠道结果
 */
public abstract class AuthResult {

    /**
     * Shared by all results and incremented once per generated id, so ids created in the same
     * millisecond on one device still digest different input.
     */
    public static AtomicInteger requestCounter = new AtomicInteger(0);
    // 令牌
    public String token;
    // 毫秒时间戳
    public long expireTime;
    public GyErrorCode errorCode = GyErrorCode.UNKOWN_ERROR;
    public AuthChannel.Carrier channelType;
    // 请求内容
    public String body;
    // 请求id
    public String requestId;
    // 请求耗时
    public long elapsedMs;

    public AuthResult(AuthChannel.Carrier channelType, String body, long startTime) {
        this.channelType = channelType;
        // body is never null after construction; a null argument is replaced by a decoded default.
        this.body = body != null ? body : StringDecoder.decodeString("");
        this.requestId = generateRequestId();
        // A start time of zero or below gives 0. Otherwise the value is the wall-clock difference;
        // for example, a start 350 ms ago gives 350.
        this.elapsedMs = startTime > 0 ? (System.currentTimeMillis() - startTime) : 0;
    }

    /**
     * 生成请求id
     *
     * @return 请求id
     */
    public static String generateRequestId() {
        try {
            // Concatenates the device id, the current time and the incremented counter and digests
            // the bytes to hex with CryptTools. A failure is logged and yields an empty id.
            return CryptTools.digestToHexString(
                    StringDecoder.decodeString(""),
                    (SdkConstants.deviceId +
                            System.currentTimeMillis() +
                            requestCounter.addAndGet(1)).getBytes()
            );
        } catch (Throwable t) {
            GtcLogger.errorCause(t);
        }
        return "";
    }

    /**
     * 获取耗时描述
     *
     * @return 耗时描述
     */
    public String getElapsedText() {
        // The elapsed milliseconds, wrapped between two decoded strings.
        return StringDecoder.decodeString("") +
                elapsedMs +
                StringDecoder.decodeString("");
    }

    /**
     * 设置过期时间
     *
     * @param expireTime 过期时间
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * 设置错误码
     *
     * @param errorCode 错误码
     */
    public void setErrorCode(GyErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 设置Token
     *
     * @param token 令牌
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 失败时追加请求内容
     *
     * @param object JSON对象
     */
    public void appendBody(JSONObject object) {
        // Successful results add nothing. A body that parses as JSON is nested as an object;
        // otherwise the raw text is stored as a string, and only a failure of that second put is
        // logged.
        if (isSuccess()) {
            return;
        }
        JSONObject context;
        try {
            context = new JSONObject(body);
            object.put(StringDecoder.decodeString(""), context);
        } catch (JSONException je) {
            try {
                object.put(StringDecoder.decodeString(""), body != null ?
                        body :
                        StringDecoder.decodeString("")
                );
            } catch (JSONException t) {
                GtcLogger.errorCause(t);
            }
        }
    }

    /**
     * 标识上一步操作是否成功
     */
    public boolean isSuccess() {
        return errorCode == GyErrorCode.SUCCESS;
    }

    /**
     * 令牌
     */
    public String getToken() {
        return token;
    }

    /**
     * 凭证过期时间
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * 请求渠道类型
     */
    public AuthChannel.Carrier getChannelType() {
        return channelType;
    }

    /**
     * 请求id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * 请求体
     */
    public String getBody() {
        return body;
    }

}
