package cn.com.chinatelecom.account.api.network2;

/**
 * Stand-in for China Telecom's login SDK's encoded host name (the SDK is not served): empty here.
 */
public final class ConfigValues {
    public static final byte[] encodedHost = {};

    private ConfigValues() {
    }
}
