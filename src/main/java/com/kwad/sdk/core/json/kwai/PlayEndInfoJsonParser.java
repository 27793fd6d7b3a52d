/*
 * Converts AdStyleInfo.PlayEndInfo to and from JSON. Two integer fields are read directly, and two
 * nested info objects are filled by their own parseJson methods. On output, the nested objects are
 * handed to JsonUtils.putValue as they are. The JsonConverter overrides cast the model and
 * delegate to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class PlayEndInfoJsonParser implements JsonConverter {
    public static void parseJson(AdStyleInfo.PlayEndInfo playEndInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // Missing or non-numeric values become 0.
        playEndInfo.type = json.optInt(StringDecoder.decodeString(""));
        playEndInfo.showLandingPage3 = json.optInt(StringDecoder.decodeString(""));
        // Fresh nested objects are created on every parse, replacing any earlier ones, even when
        // the key is absent. optJSONObject passes them null when the value is missing or is not a
        // JSON object.
        playEndInfo.adWebCardInfo = new AdStyleInfo.PlayEndInfo.AdWebCardInfo();
        playEndInfo.adWebCardInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        playEndInfo.endTopToolBarInfo = new AdStyleInfo.PlayEndInfo.EndTopToolBarInfo();
        playEndInfo.endTopToolBarInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
    }

    public static JSONObject toJson(AdStyleInfo.PlayEndInfo playEndInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decodeString(""), playEndInfo.type);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), playEndInfo.showLandingPage3);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), playEndInfo.adWebCardInfo);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), playEndInfo.endTopToolBarInfo);
        return json;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        parseJson((AdStyleInfo.PlayEndInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((AdStyleInfo.PlayEndInfo) model, json);
    }
}
