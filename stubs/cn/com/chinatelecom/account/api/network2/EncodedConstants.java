package cn.com.chinatelecom.account.api.network2;

/**
 * Stand-in for China Telecom's login SDK's encoded device-id placeholder (the SDK is not served): empty here.
 */
public final class EncodedConstants {
    public static final byte[] deviceIdPlaceholder = {};

    private EncodedConstants() {
    }
}
