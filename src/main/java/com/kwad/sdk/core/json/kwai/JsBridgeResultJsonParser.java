/*
 * Carries the single string value of a JsBridgeResult into and out of a JSONObject. parseJson and
 * toJson cast the generic model and delegate to the static readFields and writeFields.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.JsBridgeResult;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class JsBridgeResultJsonParser implements JsonConverter {
    /**
     * Null input leaves the previous value in place; a missing key reads as an empty string.
     */
    public static void readFields(JsBridgeResult jsBridgeResult, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        jsBridgeResult.value = jsonObject.optString(StringDecoder.decodeString(""));
        // A JSON null would otherwise arrive as the coerced text "null", so it is turned into an
        // empty string.
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsBridgeResult.value = "";
        }
    }

    /**
     * Writes into the given object and returns it, creating a fresh one only for null.
     */
    public static JSONObject writeFields(JsBridgeResult jsBridgeResult, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsBridgeResult.value);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((JsBridgeResult) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((JsBridgeResult) jsonModel, jsonObject);
    }
}
