/*
 * Maps a RewardMonitorInfo model to and from a JSONObject, one key per field, with each key
 * produced at run time by StringDecoder.decodeString. The static parseJson reads the fields in a
 * fixed order, and the static toJson writes the same fields in the same order. The two instance
 * overrides let generic JsonConverter callers reach the static pair by casting the JsonModel. The
 * class holds no state, and each call decodes its keys again.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.reward.monitor.RewardMonitorInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class RewardMonitorInfoJsonParser implements JsonConverter {
    /**
     * Fills the given model in place. The model must be non-null whenever jsonObject is non-null,
     * or the first assignment throws NullPointerException. A null jsonObject leaves the model
     * untouched. For a non-null object, any missing key still overwrites its field with the opt
     * default: 0 for numbers and an empty string for text. Earlier values are therefore not kept.
     */
    public static void parseJson(RewardMonitorInfo rewardMonitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optLong and optInt coerce numeric strings, so a value of "250" becomes 250, while a
        // missing or non-numeric value becomes 0.
        rewardMonitorInfo.radioCount = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.loadType = jsonObject.optInt(StringDecoder.decodeString(""));
        rewardMonitorInfo.loadStatus = jsonObject.optInt(StringDecoder.decodeString(""));
        rewardMonitorInfo.adCount = jsonObject.optInt(StringDecoder.decodeString(""));
        rewardMonitorInfo.loadDataDuration = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.downloadDuration = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.totalDuration = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.downloadType = jsonObject.optInt(StringDecoder.decodeString(""));
        rewardMonitorInfo.downloadSize = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.errorCode = jsonObject.optInt(StringDecoder.decodeString(""));
        // optString returns the text "null" for a JSON null, so the check below replaces it with
        // an empty string; a missing key already yields an empty string.
        rewardMonitorInfo.errorMsg = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardMonitorInfo.errorMsg = "";
        }

        rewardMonitorInfo.creativeId = jsonObject.optLong(StringDecoder.decodeString(""));
        // Same handling as errorMsg: a JSON null reads as an empty URL rather than the text
        // "null".
        rewardMonitorInfo.videoUrl = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardMonitorInfo.videoUrl = "";
        }

        rewardMonitorInfo.videoDuration = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.dataLoadInterval = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.dataDownloadInterval = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.renderDuration = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.currentDuration = jsonObject.optLong(StringDecoder.decodeString(""));
        rewardMonitorInfo.pageStatus = jsonObject.optInt(StringDecoder.decodeString(""));
        rewardMonitorInfo.rewardType = jsonObject.optInt(StringDecoder.decodeString(""));
        rewardMonitorInfo.taskType = jsonObject.optInt(StringDecoder.decodeString(""));
        rewardMonitorInfo.taskStep = jsonObject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Writes each field through JsonUtils.putValue into the caller's object, or into a new one
     * when jsonObject is null. It returns that same object, so several converters can fill one
     * JSONObject. Keys are written in the order parseJson reads them.
     */
    public static JSONObject toJson(RewardMonitorInfo rewardMonitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.radioCount);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.loadType);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.loadStatus);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.adCount);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.loadDataDuration);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.downloadDuration);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.totalDuration);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.downloadType);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.downloadSize);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.errorCode);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.errorMsg);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.creativeId);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.videoUrl);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.videoDuration);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.dataLoadInterval);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.dataDownloadInterval);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.renderDuration);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.currentDuration);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.pageStatus);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.rewardType);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.taskType);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rewardMonitorInfo.taskStep);
        return jsonObject;
    }

    /**
     * Entry point for generic JsonConverter callers. The cast throws ClassCastException when
     * jsonModel is not a RewardMonitorInfo.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((RewardMonitorInfo)jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((RewardMonitorInfo)jsonModel, jsonObject);
    }
}
