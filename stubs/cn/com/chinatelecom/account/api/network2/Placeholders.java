package cn.com.chinatelecom.account.api.network2;

/**
 * Stand-in for China Telecom's login SDK's encoded address placeholder (the SDK is not served): empty here.
 */
public final class Placeholders {
    public static final byte[] hostToken = {};

    private Placeholders() {
    }
}
