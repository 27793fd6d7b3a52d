/*
 * Reads and writes the single text value of JsStringHandler.Param under one key from
 * StringDecoder. The static methods do the work, and the JsonConverter overrides cast the model
 * and delegate to them.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.JsStringHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class JsStringParamJsonParser implements JsonConverter {
    public static void parseJson(JsStringHandler.Param param, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing key gives optString's default, which replaces any earlier value.
        param.value = json.optString(StringDecoder.decodeString(""));
        // an explicit JSON null becomes an empty string
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            param.value = "";
        }
    }

    /**
     * Reuses and returns the caller's object when one is given; a null argument gets a new
     * JSONObject.
     */
    public static JSONObject toJson(JsStringHandler.Param param, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decodeString(""), param.value);
        return json;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        parseJson((JsStringHandler.Param) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((JsStringHandler.Param) model, json);
    }
}
