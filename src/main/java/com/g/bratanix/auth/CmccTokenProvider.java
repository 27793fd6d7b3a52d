/*
 * Wraps the mobile carrier's SSO client as an AuthChannel with three asynchronous steps.
 * requestPreLogin fetches phone info and, on success, stores the result in the shared cachedResult
 * field with a one-hour lifetime. getCachedToken then requests a login token only while that
 * cached pre-login result is still fresh, and clears it once a token is obtained.
 * requestAuthorization requests a mobile-auth token on its own. Each step sets the client timeout
 * first, builds a result stamped with its start time, maps the returned code to a GyErrorCode and
 * hands the result to the caller's callback; initialize must run first so that tag, carrier and
 * the client exist.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import com.cmic.sso.sdk.auth.TokenListener;
import com.g.bratanix.GyErrorCode;

import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 中国移动认证渠道
 */
public class CmccTokenProvider extends AuthChannel {
    /**
     * Unlike the other channels' versions, this one makes a real token request, but only while a
     * fresh pre-login result is cached. Without one, the callback fires at once with start time 0
     * and no request is made.
     */
    @Override
    public void getCachedToken(final int timeout, final LoginCallback callback) {

        // Captured before the request and passed into the result, so the result records when the
        // request began.
        final long startTime = System.currentTimeMillis();

        if (cachedResult != null && cachedResult.isFresh()) {
            // The timeout is set on the shared client instance right before each request, so it
            // applies to the call that follows.
            SsoAuthClient.getInstance(SdkConstants.context).setTimeout(timeout);
            SsoAuthClient.getInstance(SdkConstants.context).requestLoginAuth(appId, appKey, new TokenListener() {
                @Override
                public void onGetTokenComplete(int code, JSONObject data) {

                    // data may be null. In that case result is null, the getInt below throws, and
                    // the catch turns this into OPERATOR_RETURN_ERROR.
                    String result = (data != null ? data.toString() : null);
                    GtcLogger.debug(StringDecoder.decode("") + (result != null ? result : ""));

                    // The current cachedResult is handed to the login result here, before the
                    // success branch may clear the field.
                    LoginResult t1 = new LoginResult(carrier, result, startTime, cachedResult);


                    try {
                        int ret = data.getInt(StringDecoder.decode(""));
                        String token = data.optString(StringDecoder.decode(""));

                        // Success needs both code 103000 and a non-empty token. A 103000 with an
                        // empty token falls to the error branch and, with the network up, becomes
                        // OPERATOR_RETURN_ERROR.
                        if(ret == 103000 && !TextUtils.isEmpty(token)) {
                            t1.setToken(token);
                            // The token is treated as valid for 120000 ms, which is two minutes
                            // from now.
                            t1.setExpireTime(System.currentTimeMillis() + 120000L);
                            t1.setErrorCode(GyErrorCode.SUCCESS);

                            // Clearing the field makes the pre-login result single-use: a second
                            // getCachedToken call takes the else branch until requestPreLogin
                            // succeeds again.
                            cachedResult = null;
                        } else {
                            // A bad network state takes priority over the carrier code. Only when
                            // the network check reports SUCCESS is the code mapped: 200023 to
                            // OPERATE_TIMEOUT, anything else to OPERATOR_RETURN_ERROR.
                            GyErrorCode errorCode = NetworkStatus.checkNetworkState(SdkConstants.context);

                            if(errorCode == GyErrorCode.SUCCESS) {
                                if(ret == 200023) {
                                    errorCode = GyErrorCode.OPERATE_TIMEOUT;
                                } else {
                                    errorCode = GyErrorCode.OPERATOR_RETURN_ERROR;
                                }
                            }

                            t1.setErrorCode(errorCode);
                        }

                    } catch (Throwable e) {
                        GtcLogger.warnCause(e);
                        // Any throwable from parsing, including a missing field or null data, is
                        // reported as an operator error instead of escaping the listener.
                        t1.setErrorCode(GyErrorCode.OPERATOR_RETURN_ERROR);
                    }

                    // Runs after all error handling, so the callback receives exactly one result
                    // per response.
                    callback.onResult(t1);
                }
            });
        } else {
            // No request is made here; the result gets start time 0 and whatever cachedResult
            // holds, either null or stale.
            callback.onResult(new LoginResult(carrier, StringDecoder.decode(""), 0L, cachedResult));
        }
    }

    /**
     * Fetches phone info. On code 103000 the result gets a one-hour expiry (3600000 ms), the phone
     * number and SUCCESS, and it becomes the cachedResult that getCachedToken relies on.
     */
    @Override
    public void requestPreLogin(int timeout, final PreLoginCallback callback) {

        final long startTime = System.currentTimeMillis();
        SsoAuthClient.getInstance(SdkConstants.context).setTimeout(timeout);
        SsoAuthClient.getInstance(SdkConstants.context).requestPhoneInfo(appId, appKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int code, JSONObject data) {

                String result = (data != null ? data.toString() : null);
                GtcLogger.debug(StringDecoder.decode("") + (result != null ? result : StringDecoder.decode("")));

                PreLoginResult preLoginResult = new PreLoginResult(carrier, result, startTime);

                try {
                    int ret = data.getInt(StringDecoder.decode(""));

                    if(ret == 103000) {
                        preLoginResult.setExpireTime(System.currentTimeMillis() + 3600000L);
                        // getString throws if the field is missing, so a 103000 without it ends in
                        // the catch with OPERATOR_RETURN_ERROR and cachedResult unchanged.
                        preLoginResult.setPhoneNumber(data.getString(StringDecoder.decode("")));
                        preLoginResult.setErrorCode(GyErrorCode.SUCCESS);
                        // Only a success overwrites cachedResult; a failure leaves any earlier
                        // cached result in place.
                        cachedResult = preLoginResult;
                    } else {
                        GyErrorCode errorCode = NetworkStatus.checkNetworkState(SdkConstants.context);
                        if(errorCode == GyErrorCode.SUCCESS) {
                            if(ret == 200023) {
                                errorCode = GyErrorCode.OPERATE_TIMEOUT;
                            } else {
                                errorCode = GyErrorCode.OPERATOR_RETURN_ERROR;
                            }
                        }
                        preLoginResult.setErrorCode(errorCode);
                    }
                } catch (Throwable e) {
                    GtcLogger.warnCause(e);
                    preLoginResult.setErrorCode(GyErrorCode.OPERATOR_RETURN_ERROR);
                }

               callback.onResult(preLoginResult);
            }
        });
    }

    /**
     * Independent of the cache. On success the caller's verifyToken is stored on the result next
     * to the carrier token, with a two-minute expiry.
     */
    @Override
    public void requestAuthorization(final String verifyToken, final int timeout, final AuthorizeCallback callback) {
        final long startTime = System.currentTimeMillis();
        SsoAuthClient.getInstance(SdkConstants.context).setTimeout(timeout);
        SsoAuthClient.getInstance(SdkConstants.context).requestMobileAuth(appId, appKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int code, JSONObject data) {

                String result = (data != null ? data.toString() : null);
                GtcLogger.debug(StringDecoder.decode("") + (result != null ?result : ""));

                PreVerifyResult preVerifyResult = new PreVerifyResult(carrier, result, startTime);
                try {
                    int ret = data.getInt(StringDecoder.decode(""));

                    if(ret == 103000) {
                        preVerifyResult.setToken(data.getString(StringDecoder.decode("")));
                        preVerifyResult.setExpireTime(System.currentTimeMillis() + 120000L);
                        preVerifyResult.setVerifyToken(verifyToken);
                        preVerifyResult.setErrorCode(GyErrorCode.SUCCESS);
                    } else {
                        GyErrorCode errorCode = NetworkStatus.checkNetworkState(SdkConstants.context);
                        if(errorCode == GyErrorCode.SUCCESS) {
                            if(ret == 200023) {
                                errorCode = GyErrorCode.OPERATE_TIMEOUT;
                            } else {
                                errorCode = GyErrorCode.OPERATOR_RETURN_ERROR;
                            }
                        }
                        preVerifyResult.setErrorCode(errorCode);
                    }
                } catch (Throwable e) {
                    GtcLogger.warnCause(e);
                    preVerifyResult.setErrorCode(GyErrorCode.OPERATOR_RETURN_ERROR);
                }

                callback.onResult(preVerifyResult);
            }
        });
    }

    /**
     * Keeps the base debug flag and the SSO client's debug mode in step.
     */
    @Override
    public void setDebugEnabled(boolean enabled) {
        super.setDebugEnabled(enabled);
        SsoAuthClient.setDebugMode(enabled);
    }

    /**
     * tag and carrier are set before the base initialize, so they are in place even if it fails.
     * Returns true only on the first successful call; later calls return false because initialized
     * is already set.
     */
    @Override
    public boolean initialize(String appId, String appKey) {
        tag = StringDecoder.decode("");
        carrier = Carrier.CMCC;

        if(super.initialize(appId, appKey)) {
            if(!initialized) {
                SsoAuthClient.setDebugMode(debugEnabled);
                // The return value is unused; the call only makes sure the client instance has
                // been obtained with the context before any request.
                SsoAuthClient.getInstance(SdkConstants.context);
                initialized = true;

                return true;
            }
        }

        return false;
    }

}
