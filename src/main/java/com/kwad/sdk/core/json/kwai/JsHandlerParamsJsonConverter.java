/*
 * Converts a JsHandlerParams code and message between object fields and JSON, looking up every key
 * through StringDecoder.decodeString. Parsing fills the fields of an existing instance.
 * Serializing writes into a JSONObject the caller supplies, or a new one. The JsonConverter
 * overrides only cast and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.jshandler.JsDownloadHandler.JsHandlerParams;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/** Reads and writes JsHandlerParams as JSON; an explicit JSON null string becomes "". */
public final class JsHandlerParamsJsonConverter implements JsonConverter {
    public static void parseJsHandlerParams(JsHandlerParams jsHandlerParams, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        jsHandlerParams.code = jSONObject.optInt(StringDecoder.decodeString(""));
        jsHandlerParams.message = jSONObject.optString(StringDecoder.decodeString(""));
        // The code does not rely on what optString returns for a JSON null. Checking the raw value
        // with opt forces message to an empty string in that case.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.message = "";
        }
    }

    /**
     * Returns the same object it was handed, so a caller can merge these keys into an existing
     * JSON object; passing null gets a fresh one.
     */
    public static JSONObject toJsHandlerParamsJson(JsHandlerParams jsHandlerParams, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), jsHandlerParams.code);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), jsHandlerParams.message);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseJsHandlerParams((JsHandlerParams) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJsHandlerParamsJson((JsHandlerParams) jsonModel, jSONObject);
    }
}
