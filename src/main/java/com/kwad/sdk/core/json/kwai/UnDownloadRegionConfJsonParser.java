/*
 * Maps the three int settings of an AdInfo.UnDownloadRegionConf to and from a JSONObject. The
 * JsonConverter methods cast the generic model and delegate to the static readFields and
 * writeFields. Because readFields returns early on null, a nested conf built by the parent parser
 * keeps its defaults when its sub-object is missing.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class UnDownloadRegionConfJsonParser implements JsonConverter {
    /**
     * Null input leaves the three fields untouched.
     */
    public static void readFields(AdInfo.UnDownloadRegionConf unDownloadRegionConf, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each type value is 0 when its key is missing or not numeric; a string such as "2" is
        // coerced to 2.
        unDownloadRegionConf.materialJumpType = jsonObject.optInt(StringDecoder.decodeString(""));
        unDownloadRegionConf.actionBarType = jsonObject.optInt(StringDecoder.decodeString(""));
        unDownloadRegionConf.describeBarType = jsonObject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Writes the three ints into the caller's object in read order and returns that object, or a
     * new one if null was given.
     */
    public static JSONObject writeFields(AdInfo.UnDownloadRegionConf unDownloadRegionConf, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), unDownloadRegionConf.materialJumpType);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), unDownloadRegionConf.actionBarType);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), unDownloadRegionConf.describeBarType);
        return jsonObject;
    }

    /**
     * The cast throws ClassCastException for any model other than UnDownloadRegionConf.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdInfo.UnDownloadRegionConf) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdInfo.UnDownloadRegionConf) jsonModel, jsonObject);
    }
}
