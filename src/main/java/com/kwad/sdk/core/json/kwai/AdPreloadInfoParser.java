/*
 * Reads and writes the four preload fields of an AdInfo.AdPreloadInfo as JSON, using keys from
 * StringDecoder. parseJson applies defaults for the tips text and the validity period. toJson
 * emits all four fields unchanged.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdPreloadInfoParser implements JsonConverter {
    public static void parseJson(AdInfo.AdPreloadInfo adPreloadInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        adPreloadInfo.preloadId = jSONObject.optString(StringDecoder.decodeString(""));
        // Only the id is reset to empty on a JSON null; the tips field below relies on a fallback
        // instead.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adPreloadInfo.preloadId = "";
        adPreloadInfo.preloadType = jSONObject.optInt(StringDecoder.decodeString(""));
        // The fallback is a new copy of a decoded string and applies only when the key is missing;
        // optString with a fallback still returns the text "null" for a JSON null.
        adPreloadInfo.preloadTips = jSONObject.optString(StringDecoder.decodeString(""), new String(StringDecoder.decodeString("")));
        // The integer default is parsed from a decoded string on each call, before the lookup, and
        // is used when the value is missing or not numeric.
        adPreloadInfo.validityPeriod = jSONObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
    }

    public static JSONObject toJson(AdInfo.AdPreloadInfo adPreloadInfo, JSONObject jSONObject) {
        // A null target gets a new object; otherwise the fields are added to the caller's object,
        // which is returned.
        if (jSONObject == null)
            jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adPreloadInfo.preloadId);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adPreloadInfo.preloadType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adPreloadInfo.preloadTips);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adPreloadInfo.validityPeriod);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException for any other model type.
        parseJson((AdInfo.AdPreloadInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdInfo.AdPreloadInfo) jsonModel, jSONObject);
    }
}
