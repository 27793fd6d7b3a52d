/*
 * Reads and writes the single integer value field of a WebInfoKeyG through a JSONObject; the
 * JsonConverter overrides cast a JsonModel and delegate to the static fromJson and toJson.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.common.data.WebInfoKeyG;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class IntParamsJsonConverter implements JsonConverter {
    public static void fromJson(WebInfoKeyG webInfoKeyG, JSONObject jSONObject) {
        // A null source leaves value unchanged, whereas a missing or non-numeric key sets it to 0.
        if (jSONObject == null) {
            return;
        }
        webInfoKeyG.value = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(WebInfoKeyG webInfoKeyG, JSONObject jSONObject) {
        // The supplied object is filled in place and returned, and one is created only when null
        // is passed.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webInfoKeyG.value);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((WebInfoKeyG) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((WebInfoKeyG) jsonModel, jSONObject);
    }
}
