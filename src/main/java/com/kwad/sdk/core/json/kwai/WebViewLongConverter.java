/*
 * Moves the long value of a LongParam between the model and JSON under one decoded key. The
 * JsonModel overloads cast the model and call the typed methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.LongParamHandler.LongParam;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewLongConverter implements JsonConverter {
    public static void parseJson(LongParam longParam, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // The fallback is built by parsing decoded text through the Long constructor. The argument
        // is evaluated before optLong runs, so the text is parsed even when the key is present.
        // The fallback is then unboxed for optLong's long parameter.
        longParam.value = jSONObject.optLong(StringDecoder.decodeString(""), new Long(StringDecoder.decodeString("")));
    }

    public static JSONObject toJson(LongParam longParam, JSONObject jSONObject) {
        if (jSONObject == null) jSONObject = new JSONObject();
        // The value is written under its decoded key, into the supplied object or a new one.
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), longParam.value);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        parseJson((LongParam) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((LongParam) model, jSONObject);
    }
}
