/*
 * Maps an ActivityInfo's two integer fields to and from a JSONObject, with each key produced at
 * call time by StringDecoder.decodeString. The static parse and to methods hold the logic, and
 * parseJson and toJson adapt them to the JsonConverter interface by casting the model.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/** Reads and writes ActivityInfo as JSON. */
public final class ActivityInfoJsonConverter implements JsonConverter {
    public static void parseActivityInfo(ActivityInfo activityInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or its value can't be read as a number, so a
        // missing id arrives as 0 and overwrites any earlier value.
        activityInfo.actTypeId = jSONObject.optInt(StringDecoder.decodeString(""));
        activityInfo.sceneTypeId = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toActivityInfoJson(ActivityInfo activityInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), activityInfo.actTypeId);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), activityInfo.sceneTypeId);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseActivityInfo((ActivityInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toActivityInfoJson((ActivityInfo) jsonModel, jSONObject);
    }
}
