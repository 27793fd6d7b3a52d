package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.handler.model.VideoProgressState;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.webview.kwai.JsCallback;

public class ToggleCallbackHandler extends CallbackHandler {


    public boolean enabled = true;

    @Override
    @NonNull
    public final String getKey() {
        return h.n.b.e_2.ೞ("");
    }

    public final void dispatchIfEnabled(VideoProgressState videoProgressState) {
        String tag = h.n.b.e_2.ೞ("");
        h.outline.string.log.LogOutline.logBoolean(new StringBuilder(h.n.b.e_2.ೞ("")), enabled, tag);
        if (videoProgressState != null) {
            KsLogger.log(h.n.b.e_2.ೞ(""),
                    new StringBuilder(h.n.b.e_2.ೞ("")).append(videoProgressState.toJson()).toString());
        }
        if (enabled) {
            super.dispatch(videoProgressState);
        }
    }

    @Override
    public void handleJsCall(String str, @NonNull JsCallback jsCallback) {
        super.handleJsCall(str, jsCallback);
    }

    public final void disable(boolean b) {
        enabled = false;
    }
}
