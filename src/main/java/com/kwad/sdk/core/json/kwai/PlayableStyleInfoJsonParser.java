/*
 * Reads and writes the playableOrientation integer of AdInfo.PlayableStyleInfo under a single
 * StringDecoder key. The static pair is exposed through the JsonConverter overrides.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class PlayableStyleInfoJsonParser implements JsonConverter {
    public static void parseJson(AdInfo.PlayableStyleInfo playableStyleInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-numeric value sets the orientation to 0, while a null JSONObject leaves
        // it untouched.
        playableStyleInfo.playableOrientation = json.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Returns the given object after adding the field, or a new one when null was passed.
     */
    public static JSONObject toJson(AdInfo.PlayableStyleInfo playableStyleInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decodeString(""), playableStyleInfo.playableOrientation);
        return json;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        parseJson((AdInfo.PlayableStyleInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((AdInfo.PlayableStyleInfo) model, json);
    }
}
