/*
 * Bridge handler that runs the onRequest hook on every call, whatever the data. The callback is
 * never answered, and the listener field is never read here, only cleared on destroy.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/**
 * JsHandler实现的基类，带有监听器变量
 */
public class CallbackJsHandler implements JsHandler {

    /**
     * 监听器变量
     */
    public Listener2 listener;

    public interface Listener2 {
    }

    @NonNull
    @Override
    public final String getKey() {
        return StringDecoder.decodeString("");
    }

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        onRequest();
    }

    @Override
    public final void onDestroy() {
        this.listener = null;
    }

    /**
     * Empty by default; subclasses override it to react to a bridge call, because handleJsCall is
     * final.
     */
    public void onRequest() {
    }
}
