/*
 * Maps the twelve text fields and nine integer fields of JsLargeHandler.Param to and from a
 * JSONObject, each under its own key obtained from StringDecoder. parseJson reads the fields in a
 * fixed interleaved order, and toJson writes them back in that same order. Adding a field
 * therefore means adding a matching read and write with the same key. The instance overrides adapt
 * the static pair to the JsonConverter interface by casting the incoming JsonModel.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.JsLargeHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class JsLargeParamJsonParser implements JsonConverter {
    public static void parseJson(JsLargeHandler.Param jsLargeParam, JSONObject json) {
        // A null JSONObject leaves every field as it was; a non-null one resets any field whose
        // key is missing to its opt default.
        if (json == null) {
            return;
        }
        // Each text field is read with optString, and then its raw value is compared with
        // JSONObject.NULL. An explicit JSON null therefore ends as an empty string rather than
        // whatever text optString produced for it. The same two-step pattern repeats for all
        // twelve text fields below.
        jsLargeParam.firstText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.firstText = "";
        }
        // Integer fields use optInt without a fallback, so a missing or non-numeric value becomes
        // 0. A numeric string such as "42" is coerced to 42, and a double such as 3.9 is truncated
        // to 3.
        jsLargeParam.firstNumber = json.optInt(StringDecoder.decodeString(""));
        jsLargeParam.secondText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.secondText = "";
        }
        jsLargeParam.secondNumber = json.optInt(StringDecoder.decodeString(""));
        jsLargeParam.thirdNumber = json.optInt(StringDecoder.decodeString(""));
        jsLargeParam.thirdText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.thirdText = "";
        }
        jsLargeParam.fourthText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.fourthText = "";
        }
        jsLargeParam.fifthText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.fifthText = "";
        }
        jsLargeParam.sixthText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.sixthText = "";
        }
        jsLargeParam.seventhText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.seventhText = "";
        }
        jsLargeParam.eighthText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.eighthText = "";
        }
        jsLargeParam.ninthText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.ninthText = "";
        }
        jsLargeParam.fourthNumber = json.optInt(StringDecoder.decodeString(""));
        jsLargeParam.tenthText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.tenthText = "";
        }
        jsLargeParam.fifthNumber = json.optInt(StringDecoder.decodeString(""));
        jsLargeParam.eleventhText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.eleventhText = "";
        }
        jsLargeParam.twelfthText = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsLargeParam.twelfthText = "";
        }
        // The last four integers are read back to back with no JSONObject.NULL check, because
        // optInt already maps a JSON null to 0.
        jsLargeParam.sixthNumber = json.optInt(StringDecoder.decodeString(""));
        jsLargeParam.seventhNumber = json.optInt(StringDecoder.decodeString(""));
        jsLargeParam.eighthNumber = json.optInt(StringDecoder.decodeString(""));
        jsLargeParam.ninthNumber = json.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Writes all twenty-one fields into the given object, or into a new one when it is null, and
     * returns it. Text fields are written as held, so a text that parseJson emptied for a JSON
     * null goes back out as an empty string, not as null.
     */
    public static JSONObject toJson(JsLargeHandler.Param jsLargeParam, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.firstText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.firstNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.secondText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.secondNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.thirdNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.thirdText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.fourthText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.fifthText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.sixthText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.seventhText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.eighthText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.ninthText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.fourthNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.tenthText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.fifthNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.eleventhText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.twelfthText);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.sixthNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.seventhNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.eighthNumber);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), jsLargeParam.ninthNumber);
        return json;
    }

    /**
     * Casts the generic model, so passing any other JsonModel type throws ClassCastException
     * before any field is read.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        parseJson((JsLargeHandler.Param) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((JsLargeHandler.Param) model, json);
    }
}
