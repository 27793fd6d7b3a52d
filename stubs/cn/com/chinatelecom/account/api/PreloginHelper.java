package cn.com.chinatelecom.account.api;

/**
 * Stand-in for China Telecom's login SDK's pre-login constants (the SDK is not served): the kind of request that
 * takes the primary address.
 */
public final class PreloginHelper {
    public static final int TYPE_PRIMARY = 1;

    private PreloginHelper() {
    }
}
