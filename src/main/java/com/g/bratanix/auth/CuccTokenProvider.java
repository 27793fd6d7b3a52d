/*
 * Adapts UniAccountHelper to AuthChannel. requestPreLogin calls the SDK login; on a matching
 * result code with a data object, it stores the token, an expiry capped at 1800 seconds and the
 * phone number, then caches the result. getCachedToken consumes a fresh cache entry once, without
 * any network call. requestAuthorization calls mobileAuth and attaches the caller's verifyToken.
 * Result codes here are strings compared against decoded constants rather than integers, and
 * initialize must run first so tag, carrier and the SDK are set up.
 */
package com.g.bratanix.auth;

import com.g.bratanix.GyErrorCode;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 中国联通认证渠道
 */
public class CuccTokenProvider extends AuthChannel {

    @Override
    public void getCachedToken(int timeout, LoginCallback callback) {
        LoginResult result;

        if(cachedResult != null && cachedResult.isFresh()) {
            result = new LoginResult(carrier, "", 0, cachedResult);

            result.setErrorCode(GyErrorCode.SUCCESS);
            cachedResult = null; // Zero once use
        } else {
            // A missing or stale cache yields a result without SUCCESS, and the field is left
            // untouched.
            result = new LoginResult(carrier, StringDecoder.decode(""), 0, cachedResult);
        }

        callback.onResult(result);
    }

    @Override
    public void requestPreLogin(int timeout, final PreLoginCallback callback) {
        final long startTime = System.currentTimeMillis();
        // The caller's timeout goes straight to the SDK login call, and the listener receives the
        // raw JSON string.
        UniAccountHelper.getInstance().login(timeout, new ResultListener() {

            @Override
            public void onResult(String result) {
                GtcLogger.debug(StringDecoder.decode("") + (result != null ? result : ""));
                PreLoginResult t = new PreLoginResult(carrier, result, startTime);

                try {
                    // A null or malformed response throws here and is reported as
                    // OPERATOR_RETURN_ERROR.
                    JSONObject obj = new JSONObject(result);
                    String ret = obj.optString(StringDecoder.decode(""));
                    JSONObject data = obj.optJSONObject(StringDecoder.decode(""));
                    obj.optString(StringDecoder.decode(""));

                    // ret comes from optString, so a missing code does not throw; it simply fails
                    // this comparison and goes to the error branch.
                    if(StringDecoder.decode("").equals(ret) && data != null) {
                        t.setToken(data.getString(StringDecoder.decode("")));
                        long expiredTime = data.getLong(StringDecoder.decode(""));
                        // The expiry in seconds is capped at 1800. For example, 3600 becomes 1800,
                        // giving 1800000 ms, while 300 gives 300000 ms.
                        expiredTime = expiredTime > 1800L ? 1800L : expiredTime;
                        t.setExpireTime(System.currentTimeMillis() + expiredTime * 1000);
                        t.setPhoneNumber(data.getString(StringDecoder.decode("")));
                        t.setErrorCode(GyErrorCode.SUCCESS);
                        // Cached only after every field has parsed, so a partial response cannot
                        // become the cached result.
                        cachedResult = t;
                    } else {
                        // A network failure takes priority; only with the network up is ret
                        // compared against the timeout code.
                        GyErrorCode errorCode = NetworkStatus.checkNetworkState(SdkConstants.context);
                        if (errorCode == GyErrorCode.SUCCESS) {
                            if (StringDecoder.decode("").equals(ret)) {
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
     * Same parsing and 1800-second cap as requestPreLogin, but the cache is never written, and the
     * caller's verifyToken is stored on success.
     */
    @Override
    public void requestAuthorization(final String verifyToken, int timeout, final AuthorizeCallback callback) {
        final long startTime = System.currentTimeMillis();
        UniAccountHelper.getInstance().mobileAuth(timeout, new ResultListener() {

            @Override
            public void onResult(String result) {
                GtcLogger.debug(StringDecoder.decode("") + (result != null ? result : ""));
                PreVerifyResult t = new PreVerifyResult(carrier, result, startTime);

                try {
                    JSONObject obj = new JSONObject(result);
                    String ret = obj.optString(StringDecoder.decode(""), "");
                    JSONObject data = obj.optJSONObject(StringDecoder.decode(""));

                    if(StringDecoder.decode("").equals(ret) && data != null) {
                        t.setToken(data.getString(StringDecoder.decode("")));
                        long expiredTime = data.getLong(StringDecoder.decode(""));
                        expiredTime = expiredTime > 1800L ? 1800L : expiredTime;
                        t.setExpireTime(System.currentTimeMillis() + expiredTime * 1000);
                        t.setVerifyToken(verifyToken);
                        t.setErrorCode(GyErrorCode.SUCCESS);
                    } else {
                        GyErrorCode errorCode = NetworkStatus.checkNetworkState(SdkConstants.context);
                        if (errorCode == GyErrorCode.SUCCESS) {

                            if (StringDecoder.decode("").equals(ret)) {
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

    @Override
    public void setDebugEnabled(boolean enabled) {
        super.setDebugEnabled(enabled);
        // Keeps the SDK's logging in step with the base debug flag.
        UniAccountHelper.getInstance().setLogEnable(enabled);
    }

    @Override
    public boolean initialize(String appId, String appKey) {
        tag = StringDecoder.decode("");
        carrier = Carrier.CUCC;

        // initialized takes the SDK init's answer, so when init returns false a later call reaches
        // this branch again; this call still returns true in either case.
        if(super.initialize(appId, appKey)) {
            if(!initialized) {
                UniAccountHelper.getInstance().setLogEnable(debugEnabled);
                initialized = UniAccountHelper.getInstance().init(SdkConstants.context, appId, appKey);
                return true;
            }
        }

        return false;
    }

}
