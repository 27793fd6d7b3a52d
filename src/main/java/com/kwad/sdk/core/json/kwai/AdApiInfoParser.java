/*
 * Copies API configuration fields between an ApiConfig and a JSONObject in both directions, with
 * every key produced at run time by StringDecoder. The static parseJson reads two ints, five
 * strings and a long, and the static toJson writes the same eight fields back in the same order.
 * The two instance methods satisfy JsonConverter by casting the generic JsonModel and delegating
 * to the static pair. No state is kept between calls.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.internal.api.ApiConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdApiInfoParser implements JsonConverter {
    /**
     * A null source returns at once and leaves every field of apiConfig as it was; missing numeric
     * keys become 0 through optInt and optLong.
     */
    public static void parseJson(ApiConfig apiConfig, JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        apiConfig.apiCode = jSONObject.optInt(StringDecoder.decodeString(""));
        apiConfig.apiLevel = jSONObject.optInt(StringDecoder.decodeString(""));
        apiConfig.domain = jSONObject.optString(StringDecoder.decodeString(""));
        // optString turns a JSON null into the text "null", so whenever the checked key holds
        // JSONObject.NULL the field is reset to an empty string instead; the same pattern repeats
        // for each string field below.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            apiConfig.domain = "";
        apiConfig.basePath = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            apiConfig.basePath = "";
        apiConfig.baseUrl = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            apiConfig.baseUrl = "";
        apiConfig.version = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            apiConfig.version = "";
        apiConfig.token = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            apiConfig.token = "";
        apiConfig.timestamp = jSONObject.optLong(StringDecoder.decodeString(""));
    }

    /**
     * Writes into the caller's object when one is given and returns that same object, so several
     * converters can fill one JSONObject; with null a fresh object is made.
     */
    public static JSONObject toJson(ApiConfig apiConfig, JSONObject jSONObject) {
        if (jSONObject == null)
            jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), apiConfig.apiCode);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), apiConfig.apiLevel);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), apiConfig.domain);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), apiConfig.basePath);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), apiConfig.baseUrl);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), apiConfig.version);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), apiConfig.token);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), apiConfig.timestamp);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException if the model is not an ApiConfig.
        parseJson((ApiConfig) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((ApiConfig) jsonModel, jSONObject);
    }
}
