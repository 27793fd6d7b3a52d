/*
 * Replies to every bridge call with a WebInfoKeyE carrying the fixed position given at
 * construction, ignoring the request data.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.model.WebInfoKeyE;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public final class PositionJsHandler implements JsHandler {
    public int position;

    public PositionJsHandler(int p) {
        position = p;
    }

    @NonNull
    @Override
    public final String getKey() {
        return StringDecoder.decodeString("");
    }

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        // A new model is built per call; with position 3, the page receives a result whose
        // position is 3 every time.
        WebInfoKeyE thunderResult = new WebInfoKeyE();
        thunderResult.position = position;
        jsCallback.onSuccess(thunderResult);
    }

    @Override
    public final void onDestroy() {
    }
}
