/*
 * Converts a RewardEventKey to and from a JSONObject whose keys come from
 * StringDecoder.decodeString. The model's event time is read as a long and its event type as an
 * int. The instance overrides cast a JsonModel and delegate to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.reward.event.RewardEventKey;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class RewardStageInfoJsonParser implements JsonConverter {
    /**
     * Returns early on a null object; otherwise a missing or non-numeric value sets its field to
     * 0, and a numeric string is coerced.
     */
    public static void parseJson(RewardEventKey rewardEventKey, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        rewardEventKey.eventTime = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardEventKey.eventType = jsonObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(RewardEventKey rewardEventKey, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardEventKey.eventTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardEventKey.eventType);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((RewardEventKey)jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((RewardEventKey)jsonModel, jsonObject);
    }
}
