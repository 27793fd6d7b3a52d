/*
 * Reads and writes the single long maxTimeOut of a FullPageActionBarInfo under one decoded key.
 * The JsonModel overloads cast the model and forward to the typed static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class FullPageActionBarInfoConverter implements JsonConverter {
    public static void parseJson(AdMatrixInfo.FullPageActionBarInfo fullPageActionBarInfo, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // optLong returns 0 when the key is missing or not numeric, and a fractional number is
        // truncated, so 2.9 becomes 2. A null source leaves the old value in place.
        fullPageActionBarInfo.maxTimeOut = jSONObject.optLong(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(AdMatrixInfo.FullPageActionBarInfo fullPageActionBarInfo, JSONObject jSONObject) {
        if (jSONObject == null) jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), fullPageActionBarInfo.maxTimeOut);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        // Passing any other JsonModel subtype fails here with ClassCastException.
        parseJson((AdMatrixInfo.FullPageActionBarInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((AdMatrixInfo.FullPageActionBarInfo) model, jSONObject);
    }
}
