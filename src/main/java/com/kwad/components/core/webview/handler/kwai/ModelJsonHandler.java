/*
 * Parses each JS call's data into a JsCloseEvent and passes it to the overridable onParsed hook;
 * the JsCallback is never answered. Malformed JSON is only printed, and onParsed is then skipped.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.tkrender.model.JsCloseEvent;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelJsonHandler implements JsHandler {
    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        JsCloseEvent jsCloseEvent = new JsCloseEvent();
        try {
            jsCloseEvent.parseJson(new JSONObject(data));
            onParsed(jsCloseEvent);
        } catch (JSONException e) {
            e.printStackTrace();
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

    /**
     * Empty by default; subclasses override it to act on the parsed event, on the thread that
     * called handleJsCall.
     */
    public void onParsed(JsCloseEvent jsCloseEvent) {
    }
}
