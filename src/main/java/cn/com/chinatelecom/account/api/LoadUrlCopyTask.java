/*
 * Runnable that looks up the bridge's WebView only when it runs, so it uses whatever view the
 * bridge holds at that moment. With a view present, it loads a URL made of a decoded prefix, the
 * stored value and a decoded suffix.
 */
package cn.com.chinatelecom.account.api;

import app.core.util.strings.StringBuilderHelper;
import app.text.StringDecoder;

/**
 * Loads a URL built around the given value into the bridge's WebView.
 */
public final class LoadUrlCopyTask implements Runnable {
    public String url;
    public CtAccountJsBridge bridge;

    public LoadUrlCopyTask(CtAccountJsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        // When the bridge has neither a WebView nor a callback, a run does nothing at all.
        if (bridge.mWebView != null) {
            bridge.mWebView.loadUrl(new StringBuilder(StringDecoder.decodeString("")).append(url).append(StringDecoder.decodeString("")).toString());
        } else if (bridge.callback != null) {
            BridgeCallback callback = bridge.callback;
            StringBuilderHelper.appendAll(new StringBuilder(StringDecoder.decodeString("")), url, "");
        }
    }
}
