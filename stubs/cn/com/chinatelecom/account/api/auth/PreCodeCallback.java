package cn.com.chinatelecom.account.api.auth;

/**
 * Stand-in for China Telecom's login SDK's pre-code callback (the SDK is not served).
 */
public interface PreCodeCallback {
    void callbackPreCode(String result);

    void callbackPreCodeParams(String params);
}
