/*
 * Maps a URLPackage's int page and string identity to and from a JSONObject. parseJson and toJson
 * cast the generic model and delegate to the static readFields and writeFields.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class UrlPackageJsonParser implements JsonConverter {
    /**
     * Returns early on null and keeps both fields; otherwise a missing page reads as 0 and a
     * missing identity as an empty string.
     */
    public static void readFields(URLPackage urlPackage, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        urlPackage.page = jsonObject.optInt(StringDecoder.decodeString(""));
        urlPackage.identity = jsonObject.optString(StringDecoder.decodeString(""));
        // A JSON null identity would be coerced into the text "null", so it is reset to empty.
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            urlPackage.identity = "";
        }
    }

    /**
     * The given object is filled and returned; a new JSONObject is made only when it is null.
     */
    public static JSONObject writeFields(URLPackage urlPackage, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), urlPackage.page);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), urlPackage.identity);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((URLPackage) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((URLPackage) jsonModel, jsonObject);
    }
}
