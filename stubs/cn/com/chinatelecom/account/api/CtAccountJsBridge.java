package cn.com.chinatelecom.account.api;

import android.webkit.WebView;

/**
 * Stand-in for China Telecom's login SDK's web-page bridge (the SDK is not served): the page it drives and the
 * callback it answers, none until the SDK's page sets them.
 */
public class CtAccountJsBridge {
    public WebView mWebView;
    public BridgeCallback callback;
}
