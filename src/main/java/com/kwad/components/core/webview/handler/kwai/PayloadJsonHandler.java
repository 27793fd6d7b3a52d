/*
 * Parses each JS call's data into a WebPageInfo and passes it to the overridable onParsed hook;
 * nothing is sent back through the JsCallback. A JSONException is printed, and onParsed is then
 * skipped.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.components.core.webview.tkrender.model.WebPageInfo;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadJsonHandler implements JsHandler {

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        WebPageInfo webPageInfo = new WebPageInfo();
        try {
            webPageInfo.parseJson(new JSONObject(data));
            onParsed(webPageInfo);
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
     * Empty by default; subclasses override it to consume the parsed page info on the calling
     * thread.
     */
    public void onParsed(WebPageInfo webPageInfo) {
    }
}
