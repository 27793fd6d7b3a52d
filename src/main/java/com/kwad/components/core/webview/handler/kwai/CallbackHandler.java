/*
 * Keeps the JsCallback from the most recent JS call so that subclasses can later push a model back
 * to the page through dispatch. Delivery is posted through ThreadUtils2 instead of running on the
 * caller's thread. onDestroy drops the callback, and after that dispatch sends nothing. At least
 * one handleJsCall must come before a dispatch, or the dispatch is silently dropped.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.utils.ThreadUtils2;

/**
 * 保存最近一次的 JS 回调，之后通过它把数据回传给 JS
 */
public abstract class CallbackHandler implements JsHandler {

    public JsCallback callback;

    public final void dispatch(final com.kwad.sdk.core.response.kwai.BaseJsonModel baseJsonModel) {
        if (callback != null) {
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted task because onDestroy may clear the
                    // callback between posting and running.
                    if (CallbackHandler.this.callback != null) {
                        CallbackHandler.this.callback.onSuccess(baseJsonModel);
                    }
                }
            });
        }
    }

    @Override
    public void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        // Overwrites any earlier callback, so only the latest JS caller receives dispatched
        // models; the data string is not read.
        callback = jsCallback;
    }

    @Override
    public final void onDestroy() {
        callback = null;
    }
}
