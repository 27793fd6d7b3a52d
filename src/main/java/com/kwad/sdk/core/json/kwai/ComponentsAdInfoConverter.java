/*
 * Copies four text fields between an AdDataExtra and a JSONObject, one key per field, with each
 * key taken from StringDecoder.decodeString. parseJson fills the model from JSON. toJson writes
 * the same four fields back in the same order. The two JsonModel overloads let generic code reach
 * this converter through the JsonConverter interface; they cast the model and delegate to the
 * typed static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.offline.kwai.AdDataExtra;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ComponentsAdInfoConverter implements JsonConverter {
    public static void parseJson(AdDataExtra adDataExtra, JSONObject jSONObject) {
        // A null source returns at once, so every field keeps whatever value it held before the
        // call.
        if (jSONObject == null) return;
        adDataExtra.firstValue = jSONObject.optString(StringDecoder.decodeString(""));
        // The key is looked up again so that an explicit JSON null becomes an empty string,
        // however optString would render it; a missing key already gives "" from optString.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adDataExtra.firstValue = "";
        adDataExtra.secondValue = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adDataExtra.secondValue = "";
        adDataExtra.thirdValue = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adDataExtra.thirdValue = "";
        adDataExtra.fourthValue = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) adDataExtra.fourthValue = "";
    }

    public static JSONObject toJson(AdDataExtra adDataExtra, JSONObject jSONObject) {
        // With no target object a fresh one is created; otherwise the fields are added into the
        // caller's object, and that same instance is returned.
        if (jSONObject == null) jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adDataExtra.firstValue);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adDataExtra.secondValue);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adDataExtra.thirdValue);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adDataExtra.fourthValue);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        // The cast throws ClassCastException if the model is not an AdDataExtra.
        parseJson((AdDataExtra) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((AdDataExtra) model, jSONObject);
    }
}
