/*
 * Parses each JS call's data into a JsPageEvent and hands it to the listener set through
 * setListener, answering nothing through the JsCallback. Unlike the other listener handlers, the
 * listener is notified even when the JSON fails to parse. onDestroy clears the listener, after
 * which calls are ignored.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.tkrender.model.JsPageEvent;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class FinallyListenerHandler implements JsHandler {

    public FinallyListener listener;

    public final void setListener(FinallyListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        // With no listener the data is not parsed at all.
        if (listener != null) {
            JsPageEvent jsPageEvent = new JsPageEvent();
            try {
                jsPageEvent.parseJson(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // In finally so the listener still gets the event after a JSONException, in which
                // case the event is left partly or wholly unfilled.
                listener.onParsed(jsPageEvent);
            }
        }
    }

    @Override
    @NonNull
    public final String getKey() {
        return app.text.StringDecoder.decode("");
    }

    @Override
    public final void onDestroy() {
        // Later JS calls then skip parsing and notify no one.
        this.listener = null;
    }

    public interface FinallyListener {
        void onParsed(JsPageEvent jsPageEvent);
    }
}
