/*
 * Maps the one boolean field, value, of a WebInfoKeyL to and from JSON under a key obtained from
 * StringDecoder.decodeString. The JsonConverter overrides cast and delegate to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.WebInfoKeyL;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/** Reads and writes the single boolean value of a WebInfoKeyL as JSON. */
public final class WebViewBoolParamJsonConverter implements JsonConverter {
    public static void parseWebViewBoolParam(WebInfoKeyL webInfoKeyL, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optBoolean without a default returns false when the key is missing or its value can't be
        // read as a boolean, so absence reads as false.
        webInfoKeyL.value = jSONObject.optBoolean(StringDecoder.decodeString(""));
    }

    /**
     * A null target yields a new JSONObject; otherwise the value is added to the caller's object,
     * which is returned.
     */
    public static JSONObject toWebViewBoolParamJson(WebInfoKeyL webInfoKeyL, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), webInfoKeyL.value);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseWebViewBoolParam((WebInfoKeyL) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toWebViewBoolParamJson((WebInfoKeyL) jsonModel, jSONObject);
    }
}
