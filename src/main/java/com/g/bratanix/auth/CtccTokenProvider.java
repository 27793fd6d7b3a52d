/*
 * Adapts the CtAuth SDK to AuthChannel and also serves as the SDK's TraceLogger. requestPreLogin
 * parses the JSON string the SDK returns; on code 0 with a data object, it stores token, expiry,
 * phone number and pre-login token in a result that becomes cachedResult. getCachedToken makes no
 * network call: it turns a fresh cachedResult into a successful LoginResult and clears the field,
 * so each pre-login result is consumed once. requestAuthorization issues the same SDK pre-login
 * request but builds a verification result carrying the caller's verifyToken. SDK log output
 * reaches GtcLogger through the three logger methods only while debugEnabled is set.
 */
package com.g.bratanix.auth;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.g.bratanix.GyErrorCode;

import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 中国电信认证渠道
 */
public class CtccTokenProvider extends AuthChannel implements TraceLogger {
    /**
     * Synchronous: the callback runs before this method returns, and timeout is not used.
     */
    @Override
    public void getCachedToken(int timeout, LoginCallback callback) {
        LoginResult result;

        if(cachedResult != null && cachedResult.isFresh()) {
            // Start time is 0 because nothing is requested here; success rests only on the cached
            // result being fresh.
            result = new LoginResult(carrier, "", 0, cachedResult);

            result.setErrorCode(GyErrorCode.SUCCESS);
            cachedResult = null; // Zero once use
        } else {
            // A stale or missing cache is passed through without setting SUCCESS, and the field is
            // left as it is.
            result = new LoginResult(carrier, StringDecoder.decode(""), 0, cachedResult);
        }

        callback.onResult(result);
    }

    @Override
    public void requestPreLogin(int timeout, final PreLoginCallback callback) {
        final long startTime = System.currentTimeMillis();
        CtSetting ctSetting = new CtSetting();
        // The caller's timeout becomes the SDK's total timeout for this request.
        ctSetting.setTotalTimeout(timeout);

        CtAuth.getInstance().requestPreLogin(ctSetting, new ResultListener() {

            @Override
            public void onResult(String result) {
                GtcLogger.debug(StringDecoder.decode("") + (result != null ? result : ""));
                PreLoginResult t = new PreLoginResult(carrier, result, startTime);

                try {
                    // A null or malformed string makes the JSONObject constructor throw, which
                    // ends in OPERATOR_RETURN_ERROR.
                    JSONObject obj = new JSONObject(result);
                    int ret = obj.getInt(StringDecoder.decode(""));
                    JSONObject data = obj.optJSONObject(StringDecoder.decode(""));

                    // Success needs code 0 and a data object; code 0 without data is handled as an
                    // error.
                    if(ret == 0 && data != null) {
                        t.setToken(data.getString(StringDecoder.decode("")));
                        long expiredTime = data.getLong(StringDecoder.decode(""));
                        // The expiry in seconds is capped at 3600. For example, 7200 becomes 3600,
                        // giving 3600000 ms from now, while 600 stays as it is and gives 600000
                        // ms.
                        expiredTime = expiredTime > 3600L ? 3600L : expiredTime;
                        t.setExpireTime(System.currentTimeMillis() + expiredTime * 1000);
                        t.setPhoneNumber(data.getString(StringDecoder.decode("")));
                        t.setPreLoginToken(data.getString(StringDecoder.decode("")));
                        t.setErrorCode(GyErrorCode.SUCCESS);
                        // Set last, so a response that fails partway through parsing never reaches
                        // the cache.
                        cachedResult = t;
                    } else {
                        // A network failure wins. Otherwise code 80000 maps to OPERATE_TIMEOUT and
                        // any other code to OPERATOR_RETURN_ERROR.
                        GyErrorCode errorCode = NetworkStatus.checkNetworkState(SdkConstants.context);
                        if (errorCode == GyErrorCode.SUCCESS) {
                            if (ret == 80000) {
                                errorCode = GyErrorCode.OPERATE_TIMEOUT;
                            } else {
                                errorCode = GyErrorCode.OPERATOR_RETURN_ERROR;
                            }
                        }
                        t.setErrorCode(errorCode);
                    }
                } catch (Throwable e) {
                    GtcLogger.warnCause(e);
                    t.setErrorCode(GyErrorCode.OPERATOR_RETURN_ERROR);
                }

                callback.onResult(t);
            }
        });
    }

    /**
     * Uses the same SDK pre-login call and the same 3600-second cap as requestPreLogin, but never
     * touches cachedResult and stores verifyToken on success.
     */
    @Override
    public void requestAuthorization(final String verifyToken, int timeout, final AuthorizeCallback callback) {
        final long startTime = System.currentTimeMillis();
        CtSetting ctSetting = new CtSetting();
        ctSetting.setTotalTimeout(timeout);

        CtAuth.getInstance().requestPreLogin(ctSetting, new ResultListener() {

            @Override
            public void onResult(String result) {
                GtcLogger.debug(StringDecoder.decode("") + (result != null ? result : ""));
                PreVerifyResult t = new PreVerifyResult(carrier, result, startTime);

                try {
                    JSONObject obj = new JSONObject(result);
                    int ret = obj.getInt(StringDecoder.decode(""));
                    JSONObject data = obj.optJSONObject(StringDecoder.decode(""));

                    if(ret == 0 && data != null) {
                        t.setToken(data.getString(StringDecoder.decode("")));
                        long expiredTime = data.getLong(StringDecoder.decode(""));
                        expiredTime = expiredTime > 3600L ? 3600L : expiredTime;
                        t.setExpireTime(System.currentTimeMillis() + expiredTime * 1000);
                        t.setVerifyToken(verifyToken);
                        t.setErrorCode(GyErrorCode.SUCCESS);
                    } else {
                        GyErrorCode errorCode = NetworkStatus.checkNetworkState(SdkConstants.context);
                        if (errorCode == GyErrorCode.SUCCESS) {

                            if (ret == 80000) {
                                errorCode = GyErrorCode.OPERATE_TIMEOUT;
                            } else {
                                errorCode = GyErrorCode.OPERATOR_RETURN_ERROR;
                            }
                        }
                        t.setErrorCode(errorCode);
                    }

                } catch (Throwable e) {
                    GtcLogger.warnCause(e);
                    t.setErrorCode(GyErrorCode.OPERATOR_RETURN_ERROR);
                }

                callback.onResult(t);
            }
        });
    }

    /**
     * Installs this object as the SDK's static trace logger when debugging is on, and removes it
     * when off. getInstance is called first and its value is unused.
     */
    @Override
    public void setDebugEnabled(boolean enabled) {
        super.setDebugEnabled(enabled);
        CtAuth.getInstance();
        CtAuth.mTraceLogger = enabled ? this : null;
    }

    @Override
    public boolean initialize(String appId, String appKey) {
        tag = StringDecoder.decode("");
        carrier = Carrier.CTCC;

        // Returns true only on the first successful call. The SDK is initialized once with the
        // context and credentials, and the trace logger follows the current debugEnabled value.
        if(super.initialize(appId, appKey)) {
            if(!initialized) {
                CtAuth.getInstance().init(SdkConstants.context, appId, appKey, null);
                CtAuth.getInstance();
                CtAuth.mTraceLogger = debugEnabled ? this : null;
                initialized = true;

                return true;
            }
        }

        return false;
    }

    /**
     * Each logger callback returns at once unless debugging is on, and replaces a null tag or
     * message with an empty string before concatenating.
     */
    @Override
    public void debug(String tag, String msg) {
        if(!debugEnabled)
            return;

        tag = tag == null ? "" : tag;
        msg = msg == null ? "" : msg;

        GtcLogger.debug(StringDecoder.decode("") + tag + StringDecoder.decode("") + msg);
    }

    @Override
    public void info(String tag, String msg) {
        if(!debugEnabled)
            return;

        tag = tag == null ? "" : tag;
        msg = msg == null ? "" : msg;

        GtcLogger.debug(StringDecoder.decode("") + tag + StringDecoder.decode("") + msg);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        if(!debugEnabled)
            return;

        tag = tag == null ? "" : tag;
        msg = msg == null ? "" : msg;

        GtcLogger.warn(StringDecoder.decode("") + tag + StringDecoder.decode("") + msg);
    }

}
