/*
 * Parses each JS call's data into a JsToastEvent and hands it to the listener from setListener,
 * leaving the JsCallback unanswered. The listener is reached only after a successful parse, and
 * malformed JSON is printed and dropped. onDestroy clears the listener, and calls after that skip
 * parsing.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.tkrender.model.JsToastEvent;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultListenerHandler implements JsHandler {

    public ResultListener2 listener;

    public final void setListener(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        if (listener != null) {
            JsToastEvent jsToastEvent = new JsToastEvent();
            try {
                jsToastEvent.parseJson(new JSONObject(data));
                // Skipped when the JSONObject constructor or parseJson throws a JSONException.
                listener.onParsed(jsToastEvent);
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

    public interface ResultListener2 {
        void onParsed(JsToastEvent jsToastEvent);
    }
}
