/*
 * Fetches a token through TokenRequester, caches it as JSON in slot 1 of KeyValueTable and decides
 * whether that cache can be used. hasValidCache and isCacheExpired both read the same entry back
 * and compare it with SdkConstants. fetchAsync uses them to answer at once from the cache and to
 * refetch on a worker thread only when needed.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.g.bratanix.AuthCallback;
import com.g.bratanix.GyCode;
import com.g.bratanix.GyErrorCode;
import com.g.bratanix.GyResult;

import org.json.JSONObject;

/**
 * 令牌管理器，负责本地缓存和查询。
 */
public class TokenManager {

    public static GyResult fetchResult() {
        return fetchToken();
    }

    /**
     * Stores app id, current time, IMSI and token under decoded keys and sets SdkConstants.token
     * as well. If building the JSON throws, the partial JSON is still stored and the six
     * credentials are still passed to AuthManager.
     */
    public static void cacheAndReport(TokenRequester.TokenResponse response) {
        JSONObject tokenJson = new JSONObject();
        try {
            tokenJson.put(StringDecoder.decodeString(""), SdkConstants.appId);
            tokenJson.put(StringDecoder.decodeString(""), System.currentTimeMillis());
            tokenJson.put(StringDecoder.decodeString(""), SdkConstants.imsi);
            tokenJson.put(StringDecoder.decodeString(""), response.getToken());
            SdkConstants.token = response.getToken();
        } catch (Throwable t) {
            GtcLogger.errorCause(t);
        }

        TokenDb.getKeyValueTable().putValue(1, tokenJson.toString());

        AuthManager.getInstance().updateCredentials(
                response.getPreLoginAppId(),
                response.getPreLoginAppKey(),
                response.getLoginAppId(),
                response.getLoginAppKey(),
                response.getVerifyAppId(),
                response.getVerifyAppKey()
        );
    }

    /**
     * Checks only that the stored app id matches and the token is non-empty, not age or IMSI. A
     * valid entry also fills SdkConstants.token when that is empty. Bad JSON or missing keys are
     * logged and return false.
     */
    public static boolean hasValidCache() {
        try {
            String cache = TokenDb.getKeyValueTable().getValue(1);
            if (TextUtils.isEmpty(cache)) {
                return false;
            }

            JSONObject json = new JSONObject(cache);
            String appId = json.getString(StringDecoder.decodeString(""));
            String token = json.getString(StringDecoder.decodeString(""));

            if (!TextUtils.equals(appId, SdkConstants.appId) || TextUtils.isEmpty(token)) {
                return false;
            }

            if (TextUtils.isEmpty(SdkConstants.token)) {
                SdkConstants.token = token;
            }
            return true;
        } catch (Throwable t) {
            GtcLogger.warnCause(t);
        }
        return false;
    }

    /**
     * With no valid cache, it fetches and reports the result. With a valid, unexpired cache, it
     * calls onSuccess(null) and returns. With a valid but expired cache, it calls onSuccess(null)
     * and then refetches without reporting.
     */
    public static void fetchAsync(final AuthCallback callback) {
        // Only report the fetched result when no valid cache was reported beforehand
        final boolean notifyResult;

        if (!hasValidCache()) {
            notifyResult = true;
        } else {
            boolean expired = isCacheExpired();
            callback.onSuccess(null);
            if (!expired) {
                return;
            }
            notifyResult = false;
        }

        // fetchResult runs on a worker thread, and the outcome is delivered on the callback pool.
        ChainTask.create(5000L, null)
                .addStep(ThreadPool.TaskType.WORKER, new ChainTask.StepHandler() {
                    @Override
                    public <T> void handle(ChainTask task, Object input, T previousResult) throws Throwable {
                        GyResult result = fetchResult();
                        // fetchToken returns null on success, so a null becomes a successful step
                        // and a GyResult becomes a failure that carries it.
                        if (result == null) {
                            ChainTask.handleStepResult(input, true, null, null);
                        } else {
                            ChainTask.handleStepResult(input, false, result, null);
                        }
                    }
                }).withCallback(ThreadPool.TaskType.CALLBACK, new ChainTask.ResultCallback() {
                    @Override
                    public <T> void onResult(boolean isSuccess, T result, Throwable throwable) throws Throwable {
                        GyResult gyResult = null;
                        if (isSuccess) {
                            GtcLogger.debug(StringDecoder.decodeString(""));
                            gyResult = new GyResult(
                                    GyCode.SUCCESS,
                                    GyErrorCode.SUCCESS,
                                    ""
                            );
                        } else {
                            // A failure that carries no GyResult becomes UNKOWN_ERROR, with the
                            // throwable's message or a decoded default.
                            if (result != null && result instanceof GyResult) {
                                gyResult = (GyResult) result;
                            }
                            if (gyResult != null) {
                                GtcLogger.debug(StringDecoder.decodeString("") + gyResult.toString());
                            } else {
                                GtcLogger.errorWithCause(StringDecoder.decodeString(""), throwable);
                                gyResult = new GyResult(
                                        GyCode.UNKOWN_ERROR,
                                        GyErrorCode.UNKOWN_ERROR,
                                        ThrowableUtils.getMessageOrDefault(throwable, StringDecoder.decodeString(""))
                                );
                            }
                        }
                        // When the cache was already reported, the refetch outcome is only logged.
                        if (notifyResult) {
                            if (gyResult.isSuccess()) {
                                callback.onSuccess(gyResult);
                            } else {
                                callback.onError(gyResult);
                            }
                        }
                    }
                }).start(StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString("")});
    }

    public static boolean isCacheExpired() {
        try {
            String cache = TokenDb.getKeyValueTable().getValue(1);
            if (TextUtils.isEmpty(cache)) {
                return true;
            }

            JSONObject json = new JSONObject(cache);
            long timestamp = json.getLong(StringDecoder.decodeString(""));

            // With the default TTL, an entry written 90000000 ms ago is expired (90000000 >
            // 86400000), while one written 3600000 ms ago goes on to the IMSI check.
            if (System.currentTimeMillis() - timestamp > ConfigManager.getCacheTtlSeconds() * 1000) {
                return true;
            }

            // The entry is also stale when its IMSI, app id or token differs from the value in
            // SdkConstants; parse errors count as expired.
            String imsi = json.getString(StringDecoder.decodeString(""));
            if (!TextUtils.equals(SdkConstants.imsi, imsi)) {
                return true;
            }

            String appId = json.getString(StringDecoder.decodeString(""));
            if (!TextUtils.equals(SdkConstants.appId, appId)) {
                return true;
            }

            String token = json.getString(StringDecoder.decodeString(""));
            return !TextUtils.equals(SdkConstants.token, token);
        } catch (Throwable t) {
            GtcLogger.warnCause(t);
        }
        return true;
    }

    public static GyResult fetchToken() {
        // A null response becomes code -1 and falls through to the default branch.
        TokenRequester.TokenResponse response = TokenRequester.request(true);
        int errorCode = (response != null) ? response.getCode() : -1;

        switch (errorCode) {
            // All three codes count as success: the response is cached and null is returned.
            case 1000:
            case 29001:
            case 29002:
                cacheAndReport(response);
                return null;
            case 40004:
                // response is non-null here, because a null response maps to -1 and cannot reach
                // this case.
                return new GyResult(GyCode.UNKOWN_ERROR, GyErrorCode.APPID_INVALID, response.getMsg());
            default:
                return new GyResult(
                        GyCode.UNKOWN_ERROR,
                        GyErrorCode.SERVER_RETURN_ERROR,
                        (response != null) ? response.getMsg() : StringDecoder.decodeString("")
                );
        }
    }
}
