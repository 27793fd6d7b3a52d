/*
 * Converts a FullScreenVideoInfo, a boolean switch and an int, to and from JSON under decoded
 * keys. The JsonModel overloads cast and forward to the typed static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class FullScreenVideoInfoConverter implements JsonConverter {
    public static void parseJson(AdInfo.FullScreenVideoInfo fullScreenVideoInfo, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // optBoolean gives false for a missing key. It also accepts the strings "true" and "false"
        // regardless of case, so "TRUE" reads as true.
        fullScreenVideoInfo.fullScreenEndCardSwitch = jSONObject.optBoolean(StringDecoder.decodeString(""));
        // optInt gives 0 for a missing or non-numeric value and parses numeric strings, so "1"
        // becomes 1.
        fullScreenVideoInfo.showLandingPage = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(AdInfo.FullScreenVideoInfo fullScreenVideoInfo, JSONObject jSONObject) {
        if (jSONObject == null) jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), fullScreenVideoInfo.fullScreenEndCardSwitch);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), fullScreenVideoInfo.showLandingPage);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        parseJson((AdInfo.FullScreenVideoInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((AdInfo.FullScreenVideoInfo) model, jSONObject);
    }
}
