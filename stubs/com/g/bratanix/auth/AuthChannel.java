package com.g.bratanix.auth;

import android.text.TextUtils;

import com.g.bratanix.GyErrorCode;

/**
 * The one-click login aggregator SDK's carrier channel (the SDK is not served), written from its users: the base of
 * the three carriers' token providers. A channel holds the carrier's app id and key (it starts once it has both),
 * its last pre-login result (ready while that is fresh) and hands the engine's requests to the provider; without a
 * started carrier SDK a request fails at once for want of the carrier's app id. The number check runs on the
 * aggregator's server, which is not rebuilt, so it fails.
 */
public abstract class AuthChannel {
    public enum Carrier {
        CMCC(1), CUCC(2), CTCC(3), OTHER(0);

        public static final Carrier FIRST = CMCC;
        public static final Carrier SECOND = CUCC;
        public static final Carrier THIRD = CTCC;

        public final int code;
        public final String description;
        public String operatorName = "";

        Carrier(int code) {
            this.code = code;
            this.description = name();
        }

        /** The carrier of the number that the SDK hands the app (code), else OTHER. */
        public static Carrier fromIndex(int code) {
            for (Carrier carrier : values()) {
                if (carrier.code == code) {
                    return carrier;
                }
            }
            return OTHER;
        }
    }

    public interface PreLoginCallback {
        void onResult(PreLoginResult result);
    }

    public interface AuthorizeCallback {
        void onResult(PreVerifyResult result);
    }

    public interface VerifyCallback {
        void onResult(VerifyResult result);
    }

    public interface LoginCallback {
        void onResult(LoginResult result);
    }

    public String tag = "";
    public Carrier carrier = Carrier.OTHER;
    public String appId = "";
    public String appKey = "";
    public boolean initialized;
    public boolean debugEnabled;
    public PreLoginResult cachedResult;

    public abstract void requestPreLogin(int timeout, PreLoginCallback callback);

    public abstract void requestAuthorization(String verifyToken, int timeout, AuthorizeCallback callback);

    public abstract void getCachedToken(int timeout, LoginCallback callback);

    /** Keeps the carrier's app id and key; true when both are there. */
    public boolean initialize(String appId, String appKey) {
        this.appId = appId == null ? "" : appId;
        this.appKey = appKey == null ? "" : appKey;
        return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey);
    }

    public void setCredentials(String appId, String appKey) {
        initialize(appId, appKey);
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public boolean isReady() {
        return cachedResult != null && cachedResult.isFresh();
    }

    public void preLogin(int timeout, PreLoginCallback callback) {
        if (!initialized) {
            PreLoginResult result = new PreLoginResult(carrier, "", 0);
            result.setErrorCode(GyErrorCode.GET_OPERATOR_APPID_ERROR);
            callback.onResult(result);
            return;
        }
        requestPreLogin(timeout, callback);
    }

    public void preVerify(String phoneNumber, int timeout, AuthorizeCallback callback) {
        if (!initialized) {
            PreVerifyResult result = new PreVerifyResult(carrier, "", 0);
            result.setErrorCode(GyErrorCode.GET_OPERATOR_APPID_ERROR);
            callback.onResult(result);
            return;
        }
        requestAuthorization(phoneNumber, timeout, callback);
    }

    public void login(int timeout, LoginCallback callback) {
        if (!initialized) {
            LoginResult result = new LoginResult(carrier, "", 0, cachedResult);
            result.setErrorCode(GyErrorCode.GET_OPERATOR_APPID_ERROR);
            callback.onResult(result);
            return;
        }
        getCachedToken(timeout, callback);
    }

    public void verify(String accessCode, String phoneNumber, String token, int timeout, VerifyCallback callback) {
        VerifyResult result = new VerifyResult(carrier, "", 0);
        result.setErrorCode(GyErrorCode.SERVER_RETURN_ERROR);
        callback.onResult(result);
    }
}
