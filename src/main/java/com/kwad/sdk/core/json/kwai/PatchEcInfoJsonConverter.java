/*
 * Moves a PatchEcInfo's nine string fields and one integer code between the model and a
 * JSONObject, fetching every key from StringDecoder.decodeString at the moment it is used. Parsing
 * changes an existing instance in place. Serializing adds to a supplied object or a new one and
 * hands it back. The JsonConverter methods are thin casts onto these static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.PatchEcInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/** Reads and writes PatchEcInfo as JSON; an explicit JSON null string becomes "". */
public final class PatchEcInfoJsonConverter implements JsonConverter {
    public static void parsePatchEcInfo(PatchEcInfo patchEcInfo, JSONObject jSONObject) {
        // A null JSONObject is a no-op, so the fields keep their previous contents rather than
        // being cleared.
        if (jSONObject == null) {
            return;
        }
        patchEcInfo.strongStyleItemId = jSONObject.optString(StringDecoder.decodeString(""));
        // Each string field is read with optString and then its raw value from opt is compared by
        // reference against JSONObject.NULL. On a match the field becomes an empty string.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.strongStyleItemId = "";
        }
        patchEcInfo.strongStylePicUrl = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.strongStylePicUrl = "";
        }
        patchEcInfo.strongStyleItemUrl = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.strongStyleItemUrl = "";
        }
        // Prices and commission amounts are kept as strings, so optString turns a numeric JSON
        // value into its text form instead of rejecting it.
        patchEcInfo.strongStyleItemPrice = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.strongStyleItemPrice = "";
        }
        patchEcInfo.strongStylePriceAfterComm = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.strongStylePriceAfterComm = "";
        }
        patchEcInfo.strongStyleUserCommAmountBuying = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.strongStyleUserCommAmountBuying = "";
        }
        patchEcInfo.strongStyleUserCommAmountSharing = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.strongStyleUserCommAmountSharing = "";
        }
        patchEcInfo.nebulaKwaiLink = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.nebulaKwaiLink = "";
        }
        patchEcInfo.linkCode = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchEcInfo.linkCode = "";
        }
        // This is the only non-string field. optInt yields 0 when the value is absent or can't be
        // coerced to an int, and it gets no JSON-null fallback step.
        patchEcInfo.platformTypeCode = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Writes the ten fields, in the order they are parsed, into the given JSONObject or a new one
     * when none is passed, and returns it for chaining.
     */
    public static JSONObject toPatchEcInfoJson(PatchEcInfo patchEcInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.strongStyleItemId);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.strongStylePicUrl);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.strongStyleItemUrl);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.strongStyleItemPrice);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.strongStylePriceAfterComm);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.strongStyleUserCommAmountBuying);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.strongStyleUserCommAmountSharing);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.nebulaKwaiLink);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.linkCode);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchEcInfo.platformTypeCode);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Because of this cast, a converter used with the wrong model type fails with
        // ClassCastException at parse time.
        parsePatchEcInfo((PatchEcInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toPatchEcInfoJson((PatchEcInfo) jsonModel, jSONObject);
    }
}
