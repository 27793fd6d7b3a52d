/*
 * A CallbackHandler whose onItem sends JsRefreshEvent objects to the page through the callback
 * saved by the latest handleJsCall.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.tkrender.model.JsRefreshEvent;

public class ItemCallbackHandler extends CallbackHandler {

    @Override
    @NonNull
    public final String getKey() {
        return app.text.StringDecoder.decode("");
    }

    public final void onItem(JsRefreshEvent jsRefreshEvent) {
        super.dispatch(jsRefreshEvent);
    }
}
