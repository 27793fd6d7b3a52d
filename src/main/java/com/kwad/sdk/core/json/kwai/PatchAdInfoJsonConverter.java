/*
 * Copies the fields of a PatchAdInfo, a mix of strings, longs, an int and two booleans, between
 * the model and a flat JSONObject whose keys come from StringDecoder.decodeString. Reading goes
 * field by field in a fixed order, and writing puts the same fields in the same order. Static
 * methods do the work. The JsonConverter overrides cast the generic JsonModel to PatchAdInfo
 * before delegating, so passing any other model type throws ClassCastException.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.PatchAdInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/** Reads and writes PatchAdInfo as JSON; an explicit JSON null string becomes "". */
public final class PatchAdInfoJsonConverter implements JsonConverter {
    public static void parsePatchAdInfo(PatchAdInfo patchAdInfo, JSONObject jSONObject) {
        // A null input leaves every field of the model as it was, because nothing is reset before
        // this return.
        if (jSONObject == null) {
            return;
        }
        patchAdInfo.weakStyleIcon = jSONObject.optString(StringDecoder.decodeString(""));
        // The opt check runs after optString, so a JSON null replaces whatever text optString
        // produced with an empty string. The same pair of steps repeats for each string field
        // below.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchAdInfo.weakStyleIcon = "";
        }
        patchAdInfo.weakStyleTitle = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchAdInfo.weakStyleTitle = "";
        }
        patchAdInfo.weakStyleDownloadingTitle = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchAdInfo.weakStyleDownloadingTitle = "";
        }
        patchAdInfo.weakStyleAdMark = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchAdInfo.weakStyleAdMark = "";
        }
        // optLong gives 0 for a missing or non-numeric value, as do the other optLong reads for
        // the appear and show times.
        patchAdInfo.weakStyleAppearTime = jSONObject.optLong(StringDecoder.decodeString(""));
        // The fallback for a missing or non-boolean value is built by new Boolean(String). That
        // constructor gives true only when the decoded text equals "true" ignoring case, and any
        // other text, including null, gives false.
        patchAdInfo.weakStyleEnableClose = jSONObject.optBoolean(StringDecoder.decodeString(""), new Boolean(StringDecoder.decodeString("")).booleanValue());
        // optInt gives 0 when this value is missing or not numeric.
        patchAdInfo.typePortrait = jSONObject.optInt(StringDecoder.decodeString(""));
        patchAdInfo.strongStyleCardUrl = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchAdInfo.strongStyleCardUrl = "";
        }
        patchAdInfo.strongStyleAppearTime = jSONObject.optLong(StringDecoder.decodeString(""));
        patchAdInfo.strongStyleTitle = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchAdInfo.strongStyleTitle = "";
        }
        patchAdInfo.strongStyleSubTitle = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchAdInfo.strongStyleSubTitle = "";
        }
        patchAdInfo.strongStyleAdMark = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            patchAdInfo.strongStyleAdMark = "";
        }
        // Same fallback rule as the weak-style close flag: the decoded default text decides the
        // value only when the JSON lacks a usable boolean.
        patchAdInfo.strongStyleEnableClose = jSONObject.optBoolean(StringDecoder.decodeString(""), new Boolean(StringDecoder.decodeString("")).booleanValue());
        patchAdInfo.weakStyleShowTime = jSONObject.optLong(StringDecoder.decodeString(""));
        patchAdInfo.strongStyleShowTime = jSONObject.optLong(StringDecoder.decodeString(""));
    }

    /**
     * Passes each of the fifteen fields to JsonUtils.put, targeting the given object or a new one
     * when it is null, and returns that object.
     */
    public static JSONObject toPatchAdInfoJson(PatchAdInfo patchAdInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.weakStyleIcon);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.weakStyleTitle);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.weakStyleDownloadingTitle);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.weakStyleAdMark);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.weakStyleAppearTime);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.weakStyleEnableClose);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.typePortrait);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.strongStyleCardUrl);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.strongStyleAppearTime);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.strongStyleTitle);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.strongStyleSubTitle);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.strongStyleAdMark);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.strongStyleEnableClose);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.weakStyleShowTime);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), patchAdInfo.strongStyleShowTime);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parsePatchAdInfo((PatchAdInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toPatchAdInfoJson((PatchAdInfo) jsonModel, jSONObject);
    }
}
