package app.webview.bridge;

import app.report.JsBridge;

/**
 * Stand-in for the QQ Connect SDK's login-page script handler (the SDK is not served): the page's calls are answered
 * with a result; enabled tells whether the page may call it.
 */
public class AlwaysTrueBridgeMethod extends JsBridge.BridgeHandler {
    public static boolean enabled = false;

    @Override
    public boolean shouldReturnResult() {
        return true;
    }
}
