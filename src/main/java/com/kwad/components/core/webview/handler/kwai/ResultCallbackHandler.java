/*
 * A CallbackHandler whose onResult sends a WebInfoKeyB model to the page through the callback
 * saved by the latest handleJsCall.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.handler.model.WebInfoKeyB;

public final class ResultCallbackHandler extends CallbackHandler {

    @Override
    @NonNull
    public final String getKey() {
        return app.text.StringDecoder.decode("");
    }

    public final void onResult(WebInfoKeyB webInfoKeyB) {
        super.dispatch(webInfoKeyB);
    }
}
