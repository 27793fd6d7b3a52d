/*
 * Converts a WebInfoKeyE's single count field to and from a JSONObject, with the JsonConverter
 * overrides casting the model and delegating to the static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.model.WebInfoKeyE;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewCountJson implements JsonConverter {
    static public void parseJson(WebInfoKeyE dVar, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-numeric count reads as 0; a null object leaves count unchanged.
        dVar.count = json.optInt(StringDecoder.decodeString(""));
    }

    static public JSONObject toJson(WebInfoKeyE dVar, JSONObject json) {
        if (json == null) {
            // Without a target object a new one is created, filled and returned.
            json = new JSONObject();
        }
        JsonUtils.put(json, StringDecoder.decodeString(""), dVar.count);
        return json;
    }

    @Override
    public void parseJson(JsonModel jsonModel, JSONObject json) {
        parseJson((WebInfoKeyE) jsonModel, json);
    }

    @Override
    public JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((WebInfoKeyE) jsonModel, json);
    }
}
