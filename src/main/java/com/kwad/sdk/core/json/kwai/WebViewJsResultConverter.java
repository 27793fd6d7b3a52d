/*
 * Maps the single string value of a JsResult to and from JSON under one decoded key. The JsonModel
 * overloads cast and delegate to the typed methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.bridge.JsBridgeHandler.JsResult;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewJsResultConverter implements JsonConverter {
    public static void parseJson(JsResult jsResult, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // A missing key gives "", and a non-string value is stored as its text form.
        jsResult.value = jSONObject.optString(StringDecoder.decodeString(""));
        // An explicit JSON null is also normalised to "", so callers see the same result for null
        // and absent.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            jsResult.value = "";
    }

    public static JSONObject toJson(JsResult jsResult, JSONObject jSONObject) {
        if (jSONObject == null) jSONObject = new JSONObject();
        // The returned object is the caller's own when one was passed in.
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsResult.value);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        parseJson((JsResult) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((JsResult) model, jSONObject);
    }
}
