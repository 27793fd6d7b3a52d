/*
 * Binds a DetailWebCardInfo to a JSONObject with eight entries: two ints for style and card type,
 * four longs for timeout, the two type values and show time, and two strings for card URL and
 * data. fromJson pulls each entry with the matching opt method, toJson pushes the fields back
 * through JsonUtils.putValue, and the interface overrides downcast a JsonModel and forward to
 * these statics.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class DetailWebCardInfoJsonConverter implements JsonConverter {
    public static void fromJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo, JSONObject jSONObject) {
        // Returning early on a null source keeps the model's existing values; with a non-null
        // source every field is reassigned, defaulting to 0 or an empty string when its key is
        // missing.
        if (jSONObject == null) {
            return;
        }
        detailWebCardInfo.style = jSONObject.optInt(StringDecoder.decodeString(""));
        detailWebCardInfo.maxTimeOut = jSONObject.optLong(StringDecoder.decodeString(""));
        detailWebCardInfo.typeLandscape = jSONObject.optLong(StringDecoder.decodeString(""));
        detailWebCardInfo.typePortrait = jSONObject.optLong(StringDecoder.decodeString(""));
        detailWebCardInfo.cardUrl = jSONObject.optString(StringDecoder.decodeString(""));
        // The null check has to come after the optString assignment, because it overwrites
        // whatever optString returned when the stored value is the JSONObject.NULL sentinel;
        // cardData below follows the same pattern.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            detailWebCardInfo.cardUrl = "";
        }
        detailWebCardInfo.cardData = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            detailWebCardInfo.cardData = "";
        }
        detailWebCardInfo.cardShowTime = jSONObject.optLong(StringDecoder.decodeString(""));
        detailWebCardInfo.cardType = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo, JSONObject jSONObject) {
        // A caller-supplied object is written into and returned; only a null argument allocates a
        // new JSONObject.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailWebCardInfo.style);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailWebCardInfo.maxTimeOut);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailWebCardInfo.typeLandscape);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailWebCardInfo.typePortrait);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailWebCardInfo.cardUrl);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailWebCardInfo.cardData);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailWebCardInfo.cardShowTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailWebCardInfo.cardType);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Throws ClassCastException when the model is not a DetailWebCardInfo.
        fromJson((AdStyleInfo.PlayDetailInfo.DetailWebCardInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdStyleInfo.PlayDetailInfo.DetailWebCardInfo) jsonModel, jSONObject);
    }
}
