/*
 * Reads and writes the two integers of an AdMatrixInfo.RotateDegreeInfo, the type that RotateInfo
 * holds in its x, y and z fields, using keys from StringDecoder.decodeString. The instance
 * overrides cast a JsonModel and delegate to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class RotateDegreeInfoJsonParser implements JsonConverter {
    /**
     * Missing keys reset both fields to 0, and a numeric string such as "90" is coerced to 90.
     */
    public static void parseJson(AdMatrixInfo.RotateDegreeInfo rotateDegreeInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        rotateDegreeInfo.rotateDegree = jsonObject.optInt(StringDecoder.decodeString(""));
        rotateDegreeInfo.direction = jsonObject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Reuses the caller's object when one is given, otherwise creates one, and returns it after
     * writing both fields.
     */
    public static JSONObject toJson(AdMatrixInfo.RotateDegreeInfo rotateDegreeInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rotateDegreeInfo.rotateDegree);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rotateDegreeInfo.direction);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((AdMatrixInfo.RotateDegreeInfo)jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdMatrixInfo.RotateDegreeInfo)jsonModel, jsonObject);
    }
}
