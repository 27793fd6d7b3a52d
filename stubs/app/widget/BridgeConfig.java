package app.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the QQ Connect SDK's login-page web view (the SDK is not served): a plain WebView.
 */
public class BridgeConfig extends WebView {
    public BridgeConfig(Context context) {
        super(context);
    }
}
