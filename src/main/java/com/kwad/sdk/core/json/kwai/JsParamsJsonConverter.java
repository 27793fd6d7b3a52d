/*
 * Moves the two string fields of JsBridgeHandler.JsParams to and from a JSONObject, under keys
 * built by StringDecoder.decodeString. The interface overrides cast and delegate to the static
 * methods.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.bridge.JsBridgeHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class JsParamsJsonConverter
        implements JsonConverter {
    /**
     * A null JSON leaves params untouched. Otherwise a missing key gives an empty string, and a
     * key holding JSON null is reset to an empty string.
     */
    public static void fromJson(JsBridgeHandler.JsParams params, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        params.stringField1 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.stringField1 = "";
        }
        params.stringField2 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.stringField2 = "";
        }
    }

    /**
     * Fills the given object, or a new one when null is passed, and returns it.
     */
    public static JSONObject toJson(JsBridgeHandler.JsParams params, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.stringField1);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.stringField2);
        return jsonObject;
    }

    /**
     * Throws ClassCastException when the model is not a JsParams.
     */
    @Override
    public final void parseJson(JsonModel obj, JSONObject json) {
        JsParamsJsonConverter.fromJson((JsBridgeHandler.JsParams) obj, json);
    }

    @Override
    public final JSONObject toJson(JsonModel obj, JSONObject json) {
        return JsParamsJsonConverter.toJson((JsBridgeHandler.JsParams) obj, json);
    }
}
