/*
 * Builds a login result from an outcome code, an error code and a serialized JSON reply, and adds
 * the error value and name to that JSON when they are missing. The patched JSON, the client id,
 * the outcome code and the network carrier code are wrapped in a GYResponse. Callers fill in
 * token, trace id and raw reply later through update. Every constructor and update resets
 * timestamp, so setElapsed measures from a given start to the last of those calls.
 */
package com.g.bratanix;

import android.text.TextUtils;

import com.g.bratanix.auth.SdkConstants;
import com.g.bratanix.auth.AuthChannel;
import com.g.bratanix.auth.GtcLogger;
import com.g.bratanix.auth.NetworkStatus;

import app.text.StringDecoder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果与响应的承载。
 */
public class GyResult implements Serializable {
    public GYResponse response;
    public GyCode code;
    public GyErrorCode errorCode;
    public String token;
    public long timestamp;
    public String traceId;
    public String rawJson;

    /**
     * 基于序列化的响应 JSON 构造结果，并注入错误码。
     */
    public GyResult(GyCode code, GyErrorCode errorCode, String serializedResult) {
        this.rawJson = serializedResult;
        // A success outcome cannot carry a failure error code, so the mismatch is logged and the
        // error code is forced to SUCCESS.
        if (code == GyCode.SUCCESS && errorCode != GyErrorCode.SUCCESS) {
            GtcLogger.errorCause(new IllegalStateException(StringDecoder.decode("") + errorCode));
            errorCode = GyErrorCode.SUCCESS;
        }
        JSONObject rawJsonObj;
        try {
            // A null reply becomes an empty string, which fails to parse and so takes the catch
            // branch below.
            rawJsonObj = new JSONObject(serializedResult != null ? serializedResult : "");
            // A stored code of 0, or no stored code, counts as absent. A nonzero stored code wins
            // over errorCode; a mismatch is only logged.
            int storedCode = rawJsonObj.optInt(StringDecoder.decode(""), 0);
            if (storedCode != 0) {
                if (storedCode != errorCode.value) {
                    GtcLogger.errorCause(new IllegalStateException(StringDecoder.decode("") + storedCode + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + (serializedResult != null ? serializedResult : StringDecoder.decode(""))));
                }
            } else {
                rawJsonObj.put(StringDecoder.decode(""), errorCode.value);
            }

            // The name is only filled in when it is empty, so a name already in the reply is kept.
            String storedName = rawJsonObj.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(storedName)) {
                rawJsonObj.put(StringDecoder.decode(""), errorCode.name);
            }

        } catch (JSONException e) {
            // When the reply is not a JSON object, a fresh object holds the value, the name and
            // the unparsed reply text, with a decoded default in place of null.
            rawJsonObj = new JSONObject();
            try {
                rawJsonObj.put(StringDecoder.decode(""), errorCode.value);
                rawJsonObj.put(StringDecoder.decode(""), errorCode.name);
                rawJsonObj.put(StringDecoder.decode(""), serializedResult == null ? StringDecoder.decode("") : serializedResult);
            } catch (JSONException e1) {
                GtcLogger.errorCause(e1);
            }
        }

        AuthChannel.Carrier status = NetworkStatus.resolveState(false, -1);

        // The response message is the patched JSON, while rawJson still holds the reply exactly as
        // it was passed in.
        this.response = new GYResponse(SdkConstants.clientId, code.value, status.code, rawJsonObj.toString());
        this.code = code;
        this.errorCode = errorCode;

        this.timestamp = System.currentTimeMillis();
    }

    /**
     * 基于现有结果构造副本，替换响应码。
     */
    public GyResult(GyResult result, GyCode code) {
        // The response gets the new code value, but the code field keeps the source's GyCode.
        this.code = result.code;
        this.errorCode = result.errorCode;
        this.response = new GYResponse(result.response, code.value);
        this.token = result.token;
        this.traceId = result.traceId;
        this.rawJson = result.rawJson;
        this.timestamp = System.currentTimeMillis();
    }


    /**
     * A null rawJson keeps the current one, while token and traceId are always overwritten.
     * Returns this so calls can be chained.
     */
    public GyResult update(String token, String traceId, String rawJson) {
        this.token = token;
        this.traceId = traceId;
        if (rawJson != null) {
            this.rawJson = rawJson;
        }
        this.timestamp = System.currentTimeMillis();
        return this;
    }

    /**
     * 把相对起点的耗时写入响应与原始报文。
     */
    public void setElapsed(long startTimestamp) {
        // Uses the stored timestamp, not the current time; for example, timestamp 1500 and start
        // 1000 give 500.
        long elapsed = timestamp - startTimestamp;
        try {
            JSONObject rawObject = new JSONObject(response.getMsg());
            rawObject.put(StringDecoder.decode(""), elapsed);
            response.setMsg(rawObject.toString());
        } catch (JSONException e) {
            GtcLogger.errorCause(e);
        }
        try {
            JSONObject rawObject = new JSONObject(rawJson != null ? rawJson : "");
            rawObject.put(StringDecoder.decode(""), elapsed);
            rawJson = rawObject.toString();
        } catch (JSONException e) {
            // When rawJson is null or not JSON, the elapsed value is added as a text prefix
            // instead.
            rawJson = StringDecoder.decode("") + elapsed + StringDecoder.decode("") + rawJson;
        }
    }

    @Deprecated
    public boolean isSuccess() {
        return response.isSuccess();
    }

    @Deprecated
    public String getMsg() {
        return response.getMsg();
    }

    /**
     * 获取响应封装。
     */
    public GYResponse getResponse() {
        return response;
    }

    /**
     * 获取 token。
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取追踪标识。
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * 获取原始响应报文。
     */
    public String getRawJson() {
        return rawJson;
    }

    /**
     * 获取结果对应的错误枚举。
     */
    public GyErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
