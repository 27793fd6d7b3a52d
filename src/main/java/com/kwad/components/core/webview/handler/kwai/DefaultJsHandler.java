/*
 * Turns each JS call into a plain onRequest() hook for subclasses, ignoring both the data string
 * and the callback, so the page never receives a reply from this handler.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/**
 * 忽略 JS 传入的参数，只回调 onRequest()
 */
public class DefaultJsHandler implements JsHandler {

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        onRequest();
    }

    @Override
    @NonNull
    public final String getKey() {
        return app.text.StringDecoder.decode("");
    }

    @Override
    public final void onDestroy() {

    }

    /**
     * Empty by default; runs synchronously on whichever thread called handleJsCall.
     */
    public void onRequest() {

    }
}
