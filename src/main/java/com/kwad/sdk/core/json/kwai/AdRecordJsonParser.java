/*
 * Copies the six fields of an AdRecord to and from a JSONObject, reading and writing each under a
 * key produced by StringDecoder. The static parseJson and toJson do the work. The two instance
 * overrides let the class serve as a JsonConverter by casting the generic JsonModel to AdRecord
 * and delegating.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdRecord;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdRecordJsonParser implements JsonConverter {
    public static void parseJson(AdRecord adRecord, JSONObject json) {
        if (json == null) {
            return;
        }
        // Keys that are absent or hold the wrong type yield the opt defaults (0, 0, false), which
        // overwrite whatever the record held before.
        adRecord.firstLongValue = json.optLong(StringDecoder.decodeString(""));
        adRecord.firstNumber = json.optInt(StringDecoder.decodeString(""));
        adRecord.flag = json.optBoolean(StringDecoder.decodeString(""));
        // fallback values are parsed from decoded strings
        adRecord.secondLongValue = json.optLong(StringDecoder.decodeString(""), new Long(StringDecoder.decodeString("")).longValue());
        adRecord.secondNumber = json.optInt(StringDecoder.decodeString(""));
        adRecord.thirdNumber = json.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
    }

    /**
     * Writes into the caller's object when one is given and returns it, so several calls can fill
     * one JSONObject; only a null argument gets a fresh object.
     */
    public static JSONObject toJson(AdRecord adRecord, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decodeString(""), adRecord.firstLongValue);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), adRecord.firstNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), adRecord.flag);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), adRecord.secondLongValue);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), adRecord.secondNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), adRecord.thirdNumber);
        return json;
    }

    /**
     * A model that is not an AdRecord fails the cast with ClassCastException.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        parseJson((AdRecord) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((AdRecord) model, json);
    }
}
