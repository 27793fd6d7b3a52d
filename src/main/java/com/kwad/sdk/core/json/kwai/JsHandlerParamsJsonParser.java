/*
 * Maps a JsHandlerParams model to and from a JSONObject, covering three ints, ten strings and
 * three booleans. readFields pulls each value with org.json's opt getters, and writeFields puts
 * the same sixteen fields back in the same order. The JsonConverter methods cast the generic model
 * and delegate to these static helpers. Any key added to one side must be added to the other, or a
 * round trip drops that field.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.jshandler.JsHandlers.JsHandlerParams;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class JsHandlerParamsJsonParser implements JsonConverter {
    /**
     * Returns without touching the model when the object is null; otherwise every field is
     * overwritten, so values absent from the JSON become defaults rather than keeping old ones.
     */
    public static void readFields(JsHandlerParams jsHandlerParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric key gives 0; a string such as "42" is coerced to 42, and 3.8 is
        // truncated to 3.
        jsHandlerParams.intOne = jsonObject.optInt(StringDecoder.decodeString(""));
        jsHandlerParams.stringOne = jsonObject.optString(StringDecoder.decodeString(""));
        // Each string field follows the same two steps: optString gives an empty string when the
        // key is absent, and this check replaces the coerced "null" text that a JSON null would
        // produce.
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringOne = "";
        }
        jsHandlerParams.stringTwo = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringTwo = "";
        }
        jsHandlerParams.stringThree = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringThree = "";
        }
        // These ints follow the same rule as intOne: 0 when missing, truncation for decimals.
        jsHandlerParams.intTwo = jsonObject.optInt(StringDecoder.decodeString(""));
        jsHandlerParams.intThree = jsonObject.optInt(StringDecoder.decodeString(""));
        jsHandlerParams.stringFour = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringFour = "";
        }
        jsHandlerParams.stringFive = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringFive = "";
        }
        jsHandlerParams.stringSix = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringSix = "";
        }
        jsHandlerParams.stringSeven = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringSeven = "";
        }
        jsHandlerParams.stringEight = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringEight = "";
        }
        jsHandlerParams.stringNine = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringNine = "";
        }
        jsHandlerParams.stringTen = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsHandlerParams.stringTen = "";
        }
        // optBoolean gives false when a key is missing or its value is not a boolean; the strings
        // "true" and "false" are accepted without regard to case.
        jsHandlerParams.boolOne = jsonObject.optBoolean(StringDecoder.decodeString(""));
        jsHandlerParams.boolTwo = jsonObject.optBoolean(StringDecoder.decodeString(""));
        jsHandlerParams.boolThree = jsonObject.optBoolean(StringDecoder.decodeString(""));
    }

    /**
     * The caller's object is mutated and returned, so any keys it already holds stay unless one of
     * these sixteen overwrites them.
     */
    public static JSONObject writeFields(JsHandlerParams jsHandlerParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Keys go in the same order readFields reads them, which keeps the two methods easy to
        // match field by field.
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.intOne);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringOne);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringTwo);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringThree);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.intTwo);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.intThree);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringFour);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringFive);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringSix);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringSeven);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringEight);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringNine);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.stringTen);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.boolOne);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.boolTwo);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), jsHandlerParams.boolThree);
        return jsonObject;
    }

    /**
     * Passing any model other than JsHandlerParams makes the cast throw ClassCastException.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((JsHandlerParams) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((JsHandlerParams) jsonModel, jsonObject);
    }
}
