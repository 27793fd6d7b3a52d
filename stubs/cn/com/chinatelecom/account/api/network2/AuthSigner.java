package cn.com.chinatelecom.account.api.network2;

import android.content.Context;

import java.security.GeneralSecurityException;

/**
 * Stand-in for China Telecom's login SDK's request signing and cipher (the SDK and its keys are not here): its
 * addresses are empty, a request body has no fields, nothing is signed and no answer can be decrypted.
 */
public final class AuthSigner {
    private AuthSigner() {
    }

    public static String getUrl() {
        return "";
    }

    public static String getAltUrl() {
        return "";
    }

    public static String getSignKey(Context context) {
        return "";
    }

    public static String sign(Context context, String key, String text) {
        return "";
    }

    public static String buildPrimaryBody(Context context, String appId, String appKey, String url, long savedTime, String extra) {
        return "{}";
    }

    public static String buildAltBody(Context context, String appId, String appKey, String url, long savedTime, String extra) {
        return "{}";
    }

    public static String decrypt(String data, String key) throws GeneralSecurityException {
        throw new GeneralSecurityException("no key");
    }
}
