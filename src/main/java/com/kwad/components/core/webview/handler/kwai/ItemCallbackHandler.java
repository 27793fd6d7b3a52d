package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.handler.model.JsRefreshEvent;

public class ItemCallbackHandler extends CallbackHandler {

    @Override
    @NonNull
    public final String getKey() {
        return h.n.b.e_2.ೞ("");
    }

    public final void onItem(JsRefreshEvent jsRefreshEvent) {
        super.dispatch(jsRefreshEvent);
    }
}
