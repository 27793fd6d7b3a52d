/*
 * Maps the two int fields of an AdInfo.AdFeedInfo to and from a JSONObject, each stored under a
 * key produced by StringDecoder. readFromJson fills an existing model, and writeToJson fills
 * either the caller's object or a new one. parseJson and toJson adapt both to JsonConverter by
 * casting the generic model.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdFeedInfoParser implements JsonConverter {
    public static void readFromJson(AdInfo.AdFeedInfo adFeedInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt yields 0 when the key is missing or its value can't be read as a number, so an
        // absent field resets the model value to 0.
        adFeedInfo.videoSoundType = json.optInt(StringDecoder.decodeString(""));
        adFeedInfo.videoAutoPlayType = json.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject writeToJson(AdInfo.AdFeedInfo adFeedInfo, JSONObject json) {
        JSONObject target = json == null ? new JSONObject() : json;
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adFeedInfo.videoSoundType);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adFeedInfo.videoAutoPlayType);
        return target;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFromJson((AdInfo.AdFeedInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeToJson((AdInfo.AdFeedInfo) model, json);
    }
}
