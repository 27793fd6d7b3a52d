/*
 * Maps a FullScreenInfo to and from JSON. Its only content is a nested AdInteractionInfo, which
 * parses and serializes itself. The static methods hold the logic, and the JsonModel overloads
 * cast and delegate to them.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class FullScreenInfoConverter implements JsonConverter {
    public static void parseJson(AdMatrixInfo.FullScreenInfo fullScreenInfo, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // A new AdInteractionInfo replaces the previous one on every non-null parse, even when the
        // nested object turns out to be absent.
        fullScreenInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
        // optJSONObject yields null when the key is missing or holds something other than an
        // object; that null is handed to AdInteractionInfo.parseJson unchanged.
        fullScreenInfo.interactionInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    }

    public static JSONObject toJson(AdMatrixInfo.FullScreenInfo fullScreenInfo, JSONObject jSONObject) {
        if (jSONObject == null) jSONObject = new JSONObject();
        // The nested model object itself is handed to JsonUtils.putValue.
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), fullScreenInfo.interactionInfo);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        parseJson((AdMatrixInfo.FullScreenInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((AdMatrixInfo.FullScreenInfo) model, jSONObject);
    }
}
