/*
 * Answers each JS call with the HolderInfo given at construction, sending it through the call's
 * own callback on the calling thread. The data string is ignored, and a null holder leaves the
 * call unanswered.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.handler.model.HolderInfo;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public final class HolderHandler implements JsHandler {

    public HolderInfo holder;

    public HolderHandler(HolderInfo holderInfo) {
        this.holder = holderInfo;
    }

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        if (holder != null) {
            jsCallback.onSuccess(holder);
        }
    }

    @Override
    @NonNull
    public final String getKey() {
        return app.text.StringDecoder.decode("");
    }

    @Override
    public final void onDestroy() {

    }
}
