/*
 * Parses each JS call's data into a JsRefreshEvent and passes it to the listener from setListener;
 * the JsCallback is never answered. The listener is told only when parsing succeeds, so malformed
 * JSON is logged and dropped. onDestroy clears the listener, after which calls are ignored without
 * parsing.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.tkrender.model.JsRefreshEvent;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListenerHandler implements JsHandler {

    public ItemListener listener;

    public final void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        if (listener != null) {
            JsRefreshEvent jsRefreshEvent = new JsRefreshEvent();
            try {
                jsRefreshEvent.parseJson(new JSONObject(data));
                // Reached only if both the JSONObject construction and parseJson finish without a
                // JSONException.
                listener.onParsed(jsRefreshEvent);
            } catch (JSONException e) {
                e.printStackTrace();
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
        this.listener = null;
    }

    public interface ItemListener {
        void onParsed(JsRefreshEvent jsRefreshEvent);
    }
}
