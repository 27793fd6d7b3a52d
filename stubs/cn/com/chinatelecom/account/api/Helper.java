package cn.com.chinatelecom.account.api;

/**
 * Stand-in for China Telecom's login SDK's native request helper (native code, not here): it adds no header value.
 */
public final class Helper {
    private Helper() {
    }

    public static String dnprecohdjs() {
        return "";
    }
}
