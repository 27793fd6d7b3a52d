/*
 * Runnable that reads the bridge's WebView at run time and, if one is set, loads a URL made of a
 * decoded prefix, the stored value and a decoded suffix.
 */
package cn.com.chinatelecom.account.api;

import app.util.LogMessages;
import app.text.StringDecoder;

/**
 * Loads a URL built around the given value into the bridge's WebView.
 */
public final class LoadUrlTask implements Runnable {
    public String url;
    public CtAccountJsBridge bridge;

    public LoadUrlTask(CtAccountJsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        // If both the WebView and the callback are null, this run has no effect.
        if (bridge.mWebView != null) {
            bridge.mWebView.loadUrl(new StringBuilder(StringDecoder.decodeString("")).append(url).append(StringDecoder.decodeString("")).toString());
        } else if (bridge.callback != null) {
            BridgeCallback callback = bridge.callback;
            LogMessages.appendAll(new StringBuilder(StringDecoder.decodeString("")), url, "");
        }
    }
}
