/*
 * A CallbackHandler that forwards VideoProgressState updates to the page only while the enabled
 * flag is set. Each attempt is logged, whether or not it is sent. Once disable runs, later
 * dispatchIfEnabled calls log but send nothing.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.tkrender.model.VideoProgressState;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.webview.kwai.JsCallback;

public class ToggleCallbackHandler extends CallbackHandler {


    /**
     * Starts true so progress is forwarded until disable is called; nothing in this class sets it
     * back to true.
     */
    public boolean enabled = true;

    @Override
    @NonNull
    public final String getKey() {
        return app.text.StringDecoder.decode("");
    }

    public final void dispatchIfEnabled(VideoProgressState videoProgressState) {
        String tag = app.text.StringDecoder.decode("");
        // Logs the enabled flag before the send decision, so a suppressed dispatch still leaves a
        // log entry.
        app.util.LogMessages.logBoolAndReport(new StringBuilder(app.text.StringDecoder.decode("")), enabled, tag);
        // The state is serialized only for logging when it is non-null; a null state is still
        // passed to dispatch when enabled.
        if (videoProgressState != null) {
            KsLogger.log(app.text.StringDecoder.decode(""),
                    new StringBuilder(app.text.StringDecoder.decode("")).append(videoProgressState.toJson()).toString());
        }
        // Suppression happens here, before CallbackHandler's own null-callback check.
        if (enabled) {
            super.dispatch(videoProgressState);
        }
    }

    @Override
    public void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        super.handleJsCall(data, jsCallback);
    }

    public final void disable(boolean b) {
        enabled = false;
    }
}
