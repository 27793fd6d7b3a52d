/*
 * Converts a WebJsHandlerKeyS to and from JSON: a boolean flag, a string text, an integer value
 * and a nested params object. fromJson reads the scalar entries with opt methods and hands the
 * nested object to a newly created WebViewParams. toJson writes all four fields, including the
 * params model, back through JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.jshandler.params.WebJsHandlerKeyS;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.webview.data.model.WebViewParams;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class WebViewJsParamsJsonConverter implements JsonConverter {
    public static void fromJson(WebJsHandlerKeyS webJsHandlerKeyS, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optBoolean yields false when the key is missing, so an absent flag clears any earlier
        // true value.
        webJsHandlerKeyS.flag = jSONObject.optBoolean(StringDecoder.decodeString(""));
        webJsHandlerKeyS.text = jSONObject.optString(StringDecoder.decodeString(""));
        // A stored JSONObject.NULL is turned into an empty string after optString has run.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            webJsHandlerKeyS.text = "";
        }
        webJsHandlerKeyS.value = jSONObject.optInt(StringDecoder.decodeString(""));
        // A new WebViewParams is built on every parse, replacing any earlier one, and its
        // parseJson receives the result of optJSONObject, which is null when the key is absent or
        // does not hold an object.
        webJsHandlerKeyS.params = new WebViewParams();
        webJsHandlerKeyS.params.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    }

    public static JSONObject toJson(WebJsHandlerKeyS webJsHandlerKeyS, JSONObject jSONObject) {
        // An existing target is filled in place; a null one is replaced by a new JSONObject.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webJsHandlerKeyS.flag);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webJsHandlerKeyS.text);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webJsHandlerKeyS.value);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webJsHandlerKeyS.params);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((WebJsHandlerKeyS) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((WebJsHandlerKeyS) jsonModel, jSONObject);
    }
}
