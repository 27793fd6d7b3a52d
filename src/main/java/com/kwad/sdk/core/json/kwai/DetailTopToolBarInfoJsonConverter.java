/*
 * Converts a DetailTopToolBarInfo between its fields and a JSONObject: two long entries are read
 * with optLong, one integer with optInt, and three string entries with optString. Each string read
 * is followed by a check of the raw value, so an explicit JSON null becomes an empty string.
 * toJson writes the same six fields back in the same order, and the JsonConverter overrides cast a
 * JsonModel to the concrete type before delegating.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class DetailTopToolBarInfoJsonConverter implements JsonConverter {
    public static void fromJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo, JSONObject jSONObject) {
        // A null source returns before any field is touched, so the model keeps its previous
        // values; with a non-null source, absent numeric keys reset their fields to 0.
        if (jSONObject == null) {
            return;
        }
        detailTopToolBarInfo.callButtonShowTime = jSONObject.optLong(StringDecoder.decodeString(""));
        detailTopToolBarInfo.callButtonDescription = jSONObject.optString(StringDecoder.decodeString(""));
        // The raw value is compared with the JSONObject.NULL sentinel after optString has run, and
        // the field is forced to "" rather than keeping whatever optString produced for a null.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            detailTopToolBarInfo.callButtonDescription = "";
        }
        detailTopToolBarInfo.rewardIconUrl = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            detailTopToolBarInfo.rewardIconUrl = "";
        }
        detailTopToolBarInfo.rewardCallDescription = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            detailTopToolBarInfo.rewardCallDescription = "";
        }
        detailTopToolBarInfo.style = jSONObject.optInt(StringDecoder.decodeString(""));
        detailTopToolBarInfo.maxTimeOut = jSONObject.optLong(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo, JSONObject jSONObject) {
        // Passing an existing object merges these six entries into it and returns that object;
        // only a null argument makes a new one.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailTopToolBarInfo.callButtonShowTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailTopToolBarInfo.callButtonDescription);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailTopToolBarInfo.rewardIconUrl);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailTopToolBarInfo.rewardCallDescription);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailTopToolBarInfo.style);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailTopToolBarInfo.maxTimeOut);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // A model of any other type fails here with ClassCastException.
        fromJson((AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo) jsonModel, jSONObject);
    }
}
