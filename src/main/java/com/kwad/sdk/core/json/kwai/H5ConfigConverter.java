/*
 * Moves the fields of an H5Config between the model and a JSONObject: three ints and one string,
 * each under a decoded key. parseJson and toJson handle the fields in the same order. The
 * JsonModel overloads cast the model and call the typed versions.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class H5ConfigConverter implements JsonConverter {
    public static void parseJson(AdInfo.H5Config h5Config, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // Each int defaults to 0 when absent or unparsable; 2.5 would be stored as 2.
        h5Config.apiMisTouch = jSONObject.optInt(StringDecoder.decodeString(""));
        h5Config.apiAdTag = jSONObject.optInt(StringDecoder.decodeString(""));
        h5Config.apiBreathLamp = jSONObject.optInt(StringDecoder.decodeString(""));
        h5Config.tagTip = jSONObject.optString(StringDecoder.decodeString(""));
        // An explicit JSON null for tagTip is normalised to an empty string, matching the
        // missing-key case.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            h5Config.tagTip = "";
    }

    public static JSONObject toJson(AdInfo.H5Config h5Config, JSONObject jSONObject) {
        // The result is either the caller's object with the four entries added or a new object
        // when none was given.
        if (jSONObject == null) jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), h5Config.apiMisTouch);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), h5Config.apiAdTag);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), h5Config.apiBreathLamp);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), h5Config.tagTip);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        parseJson((AdInfo.H5Config) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((AdInfo.H5Config) model, jSONObject);
    }
}
