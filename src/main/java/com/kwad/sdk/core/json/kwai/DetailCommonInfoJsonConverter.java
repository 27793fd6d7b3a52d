/*
 * Maps a DetailCommonInfo model to and from a flat JSONObject holding three integer entries.
 * fromJson reads each entry with optInt and toJson writes the same three fields back with
 * JsonUtils.putValue. The JsonConverter overrides cast a generic JsonModel and delegate to these
 * static methods, so callers can use either the interface or the typed statics.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class DetailCommonInfoJsonConverter implements JsonConverter {
    public static void fromJson(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject jSONObject) {
        // A null source leaves the model untouched; otherwise a missing or non-numeric entry sets
        // its field to 0 through optInt, overwriting any earlier value.
        if (jSONObject == null) {
            return;
        }
        detailCommonInfo.middleEndcardShowTime = jSONObject.optInt(StringDecoder.decodeString(""));
        detailCommonInfo.rewardFullClickSwitch = jSONObject.optInt(StringDecoder.decodeString(""));
        detailCommonInfo.rewardInteractionType = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject jSONObject) {
        // With no target a new object is created; a supplied object is filled in place and that
        // same instance is returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailCommonInfo.middleEndcardShowTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailCommonInfo.rewardFullClickSwitch);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), detailCommonInfo.rewardInteractionType);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException if any other JsonModel type is passed.
        fromJson((AdStyleInfo.PlayDetailInfo.DetailCommonInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdStyleInfo.PlayDetailInfo.DetailCommonInfo) jsonModel, jSONObject);
    }
}
