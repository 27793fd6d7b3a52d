/*
 * Maps an AdInfo.UnDownloadConf to and from a JSONObject by nesting one
 * AdInfo.UnDownloadRegionConf under a single key. Reading builds the nested model and lets it
 * parse its own sub-object. Writing hands the nested model to JsonUtils.put. The JsonConverter
 * methods cast and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class UnDownloadConfJsonParser implements JsonConverter {
    public static void readFields(AdInfo.UnDownloadConf unDownloadConf, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A new region config replaces any existing one whenever the object is non-null, even if
        // the nested key is missing.
        unDownloadConf.unDownloadRegionConf = new AdInfo.UnDownloadRegionConf();
        // optJSONObject returns null when the key is absent or does not hold an object, so the
        // nested parseJson may receive null.
        unDownloadConf.unDownloadRegionConf.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
    }

    public static JSONObject writeFields(AdInfo.UnDownloadConf unDownloadConf, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The nested model is passed as is, and JsonUtils decides how it is stored; the caller's
        // object is filled and returned.
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), unDownloadConf.unDownloadRegionConf);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdInfo.UnDownloadConf) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdInfo.UnDownloadConf) jsonModel, jsonObject);
    }
}
