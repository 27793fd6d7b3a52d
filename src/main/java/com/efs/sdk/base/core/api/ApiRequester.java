/*
 * Sends signed requests to the backend and post-processes their JSON responses. postRequest takes
 * the signed parameter string from RequestParams, derives the target from buildSign, attaches the
 * file and extra params, and runs the request with ConfigSyncListener as its listener.
 * handleResponse, called from the listeners' onResult, stores the business code in the response,
 * marks the response failed unless the code matches the expected value, copies one field into
 * extra, and resets serverTimeOffset when the server clock drifts too far. currentServerTime then
 * applies that offset, which feeds the signatures in RequestParams.
 */
package com.efs.sdk.base.core.api;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.RequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 后台接口请求及响应处理
 */
public final class ApiRequester {
    /**
     * Offset in ms from elapsedRealtime to server time; -1 means no correction yet, so the wall
     * clock is used. It is volatile so that updates made while handling a response are seen on
     * every thread.
     */
    public static volatile long serverTimeOffset = -1L;

    public ApiRequester() {
    }

    public static ApiRequester getInstance() {
        return ApiRequester.InstanceHolder.getInstance();
    }

    public static long currentServerTime() {
        // With an offset the result follows the monotonic clock; for example, offset 1,000,000 and
        // elapsedRealtime 5,000 give 1,005,000.
        return -1L == serverTimeOffset ? System.currentTimeMillis() : SystemClock.elapsedRealtime() + serverTimeOffset;
    }

    /**
     * 携带签名参数和文件发送请求
     */
    @NonNull
    public final HttpResponse postRequest(final String str, final RequestParams requestParams, final File file, boolean z) {
        String signedParams = requestParams.buildSignedParams();
        String buildSign = ApiRequester.buildSign(str, requestParams);
        if (logEnabled) {
            Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("").concat(String.valueOf(buildSign)));
        }
        // The signed string goes in as one entry; mode, time and the flag z are added as further
        // params, which ConfigSyncListener.onResult later copies into the response's extra map.
        Map<String, String> hashMap = new HashMap<>(1);
        hashMap.put(StringDecoder.decodeString(""), signedParams);
        RequestBuilder requestBuilder = new RequestBuilder(buildSign).addParams(hashMap);
        requestBuilder.request.file = file;
        return requestBuilder.addParam(StringDecoder.decodeString(""), requestParams.mode).addParam(StringDecoder.decodeString(""), "" + requestParams.time).addParam(StringDecoder.decodeString(""), Boolean.toString(z)).setListener(ConfigSyncListener.getInstance()).build().execute();
    }


    /**
     * Controls only the log line in postRequest.
     */
    public boolean logEnabled = true;

    /**
     * Joins str with a suffix chosen by signType: 1, 2 and 3 each have their own suffix, and any
     * other value, 0 included, uses the default.
     */
    public static String buildSign(@NonNull final String str, @NonNull final RequestParams requestParams) {
        String string;
        switch (requestParams.signType) {
            case 1:
                string = StringDecoder.decodeString("");
                break;
            case 2:
                string = StringDecoder.decodeString("");
                break;
            case 3:
                string = StringDecoder.decodeString("");
                break;
            default:
                string = StringDecoder.decodeString("");
                break;
        }
        return LogMessages.concatTwo(str, string);
    }

    public static void handleResponse(@Nullable final HttpResponse httpResponse) {
        // Null, failed or empty responses are left untouched.
        if (null == httpResponse) {
            return;
        }
        if (!httpResponse.succ) {
            return;
        }
        if (TextUtils.isEmpty(httpResponse.data)) {
            return;
        }
        try {
            final JSONObject jSONObject = new JSONObject(httpResponse.data);
            final String optString = jSONObject.optString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            httpResponse.setBizCode(optString);
            if (!StringDecoder.decodeString("").equals(optString)) {
                httpResponse.succ = false;
            }
            if (jSONObject.has(StringDecoder.decodeString(""))) {
                httpResponse.extra.put(StringDecoder.decodeString(""), jSONObject.getString(StringDecoder.decodeString("")));
            }
            // The server time is in seconds and is scaled to ms. The offset is rewritten only when
            // drift exceeds 1,500,000 ms, after which currentServerTime returns about server
            // seconds times 1000. A missing time field throws into the catch after bizCode and
            // extra are already set.
            if (Math.abs(jSONObject.getLong(StringDecoder.decodeString("")) * 1000 - ApiRequester.currentServerTime()) > 1500000) {
                ApiRequester.serverTimeOffset = jSONObject.getLong(StringDecoder.decodeString("")) * 1000 - SystemClock.elapsedRealtime();
            }
        } catch (Throwable th) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), th);
        }
    }

    /**
     * The shared instance is created when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final ApiRequester instance = new ApiRequester();

        public static ApiRequester getInstance() {
            return instance;
        }
    }
}
