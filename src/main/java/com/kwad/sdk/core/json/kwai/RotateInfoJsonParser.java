/*
 * Converts an AdMatrixInfo.RotateInfo to and from a JSONObject; the model has two text fields and
 * four nested models. Parsing builds fresh nested objects and hands each its own sub-object
 * through that model's parseJson. Writing passes the nested models to JsonUtils.putValue as they
 * are, so how they serialize is left to that helper. Keys come from StringDecoder.decodeString.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class RotateInfoJsonParser implements JsonConverter {
    public static void parseJson(AdMatrixInfo.RotateInfo rotateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optString would return a JSON null as the text "null", hence the reset to an empty
        // string below. subTitle gets the same treatment.
        rotateInfo.title = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rotateInfo.title = "";
        }

        rotateInfo.subTitle = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rotateInfo.subTitle = "";
        }

        // Each nested model is replaced by a new instance on every parse, even when its key is
        // missing, so earlier nested values are discarded. optJSONObject yields null when the key
        // is absent or its value is not an object, and that null is what the nested parseJson
        // receives.
        rotateInfo.downloadTexts = new AdMatrixInfo.DownloadTexts();
        rotateInfo.downloadTexts.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
        rotateInfo.x = new AdMatrixInfo.RotateDegreeInfo();
        rotateInfo.x.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
        rotateInfo.y = new AdMatrixInfo.RotateDegreeInfo();
        rotateInfo.y.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
        rotateInfo.z = new AdMatrixInfo.RotateDegreeInfo();
        rotateInfo.z.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
    }

    public static JSONObject toJson(AdMatrixInfo.RotateInfo rotateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rotateInfo.title);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rotateInfo.subTitle);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rotateInfo.downloadTexts);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rotateInfo.x);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rotateInfo.y);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), rotateInfo.z);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((AdMatrixInfo.RotateInfo)jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdMatrixInfo.RotateInfo)jsonModel, jsonObject);
    }
}
