/*
 * Copies a template record between an AdMatrixInfo.TemplateData model and a JSONObject: two long
 * timing values and one string payload are read, and the same three fields are written back.
 * parseJson and toJson are the JsonConverter entry points; they cast the generic model and hand
 * off to the static readFields and writeFields, which callers may also use directly.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class AdMatrixTemplateDataJsonParser implements JsonConverter {
    /**
     * A null object returns at once and leaves every field as it was; when a timing key is absent
     * or not numeric, optLong yields 0.
     */
    public static void readFields(AdMatrixInfo.TemplateData templateData, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        templateData.templateShowTime = jsonObject.optLong(StringDecoder.decodeString(""));
        templateData.templateDelayTime = jsonObject.optLong(StringDecoder.decodeString(""));
        templateData.data = jsonObject.optString(StringDecoder.decodeString(""));
        // optString would coerce a JSON null into the text "null", so the payload is reset to an
        // empty string to keep null and missing alike.
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            templateData.data = "";
        }
    }

    /**
     * Keys are added to the caller's object and that same object is returned; a new JSONObject is
     * created only when null is passed in.
     */
    public static JSONObject writeFields(AdMatrixInfo.TemplateData templateData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateData.templateShowTime);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateData.templateDelayTime);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateData.data);
        return jsonObject;
    }

    /**
     * The cast throws ClassCastException if any model other than TemplateData is passed.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdMatrixInfo.TemplateData) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdMatrixInfo.TemplateData) jsonModel, jsonObject);
    }
}
