/*
 * A WebViewClient that can serve WebView resource requests from H5PreloadManager, keyed by
 * resourceKey, instead of loading them from the network. Both interception overloads follow the
 * same rule. They intercept only when this instance's flag and SdkConfig2's global web-intercept
 * switch are both on. They fall back to the default WebViewClient behaviour when either switch is
 * off or the preload manager returns no response.
 */
package com.kwad.components.core.webview.kwai;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwad.components.offline.H5PreloadManager;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.log.KsLogger;

import app.text.StringDecoder;

public class ResourceInterceptClient extends WebViewClient {

    /**
     * Per-instance switch; both it and the SdkConfig2 switch must be true for interception to
     * happen.
     */
    public boolean interceptEnabled = true;
    /**
     * Passed to H5PreloadManager with every URL; an empty key is sent unless a subclass sets it.
     */
    public String resourceKey = "";

    public final void setInterceptEnabled(boolean enabled) {
        this.interceptEnabled = enabled;
    }

    /**
     * Request-object overload, used on API 21 and above; it only extracts the URL string and then
     * follows the same rule as the String overload.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (interceptEnabled && SdkConfig2.isWebInterceptEnabled()) {
            String url = webResourceRequest.getUrl().toString();
            KsLogger.log(StringDecoder.decode(""),
                    new StringBuilder(StringDecoder.decode("")).append(url).toString());
            WebResourceResponse interceptResponse = H5PreloadManager.getInstance().interceptRequest(url, resourceKey);
            // A null response means nothing is cached for this URL, so the WebView loads it
            // normally.
            if (interceptResponse == null) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
            return interceptResponse;
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Older String-URL overload with the same two-switch check and fallback as the request-object
     * version.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (interceptEnabled && SdkConfig2.isWebInterceptEnabled()) {
            KsLogger.log(StringDecoder.decode(""),
                    new StringBuilder(StringDecoder.decode("")).append(url).toString());
            WebResourceResponse interceptResponse = H5PreloadManager.getInstance().interceptRequest(url, resourceKey);
            if (interceptResponse == null) {
                return super.shouldInterceptRequest(webView, url);
            }
            return interceptResponse;
        }
        return super.shouldInterceptRequest(webView, url);
    }
}
