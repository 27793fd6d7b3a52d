package cn.com.chinatelecom.account.api.network2;

/**
 * Stand-in for China Telecom's login SDK's encoded constants (the SDK is not served): the cipher key, empty here.
 */
public final class SdkConstants {
    public static final byte[] cipherKey = {};

    private SdkConstants() {
    }
}
