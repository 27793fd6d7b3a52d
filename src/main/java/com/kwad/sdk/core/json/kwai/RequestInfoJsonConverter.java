/*
 * Maps every field of RequestInfo to and from a JSONObject, with each key built by
 * StringDecoder.decodeString. fromJson reads strings, ints, one long and one array, using the opt
 * accessors, so absent keys leave defaults instead of throwing. toJson writes the same fields in
 * the same order through JsonUtils.putValue. The JsonConverter overrides cast the model to
 * RequestInfo and delegate, so generic and direct callers share one mapping.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.request.model.RequestInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class RequestInfoJsonConverter
        implements JsonConverter {
    /**
     * Overwrites each listed field of requestInfo from the JSON. A null JSON returns before any
     * field is touched, so the object keeps its earlier values.
     */
    public static void fromJson(RequestInfo requestInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Every string field follows one pattern: optString gives an empty string for a missing
        // key. The check below then forces an empty string when the decoded key holds an explicit
        // JSON null, so such a value never reaches the field as whatever optString produced for
        // it.
        requestInfo.stringField1 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField1 = "";
        }
        requestInfo.stringField2 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField2 = "";
        }
        requestInfo.stringField3 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField3 = "";
        }
        requestInfo.stringField4 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField4 = "";
        }
        requestInfo.stringField5 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField5 = "";
        }
        requestInfo.stringField6 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField6 = "";
        }
        requestInfo.stringField7 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField7 = "";
        }
        requestInfo.stringField8 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField8 = "";
        }
        // Int fields have no null check: optInt returns 0 for a missing key or a value that cannot
        // be read as a number, so a field in those cases is 0 rather than its previous value.
        requestInfo.intField1 = jsonObject.optInt(StringDecoder.decodeString(""));
        requestInfo.intField2 = jsonObject.optInt(StringDecoder.decodeString(""));
        requestInfo.stringField9 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField9 = "";
        }
        requestInfo.stringField10 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField10 = "";
        }
        // These four ints are read back to back and each falls back to 0 on its own, so one bad
        // value does not affect the others.
        requestInfo.intField3 = jsonObject.optInt(StringDecoder.decodeString(""));
        requestInfo.intField4 = jsonObject.optInt(StringDecoder.decodeString(""));
        requestInfo.intField5 = jsonObject.optInt(StringDecoder.decodeString(""));
        requestInfo.intField6 = jsonObject.optInt(StringDecoder.decodeString(""));
        requestInfo.stringField11 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField11 = "";
        }
        requestInfo.stringField12 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField12 = "";
        }
        requestInfo.stringField13 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField13 = "";
        }
        // The same 0 fallback applies to the int fields read further down the method.
        requestInfo.intField7 = jsonObject.optInt(StringDecoder.decodeString(""));
        requestInfo.stringField14 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField14 = "";
        }
        requestInfo.stringField15 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField15 = "";
        }
        requestInfo.stringField16 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField16 = "";
        }
        requestInfo.stringField17 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField17 = "";
        }
        // optJSONArray returns null when the key is missing or its value is not a JSON array, so
        // arrayField1 can be null after parsing. It is the only reference field here that is not
        // forced to an empty value.
        requestInfo.arrayField1 = jsonObject.optJSONArray(StringDecoder.decodeString(""));
        requestInfo.stringField18 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField18 = "";
        }
        // Like the other ints, this falls back to 0.
        requestInfo.intField8 = jsonObject.optInt(StringDecoder.decodeString(""));
        requestInfo.stringField19 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField19 = "";
        }
        requestInfo.stringField20 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField20 = "";
        }
        requestInfo.stringField21 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField21 = "";
        }
        // optLong returns 0 for a missing or non-numeric value. There is no null check because a
        // JSON null cannot be read as a number.
        requestInfo.longField1 = jsonObject.optLong(StringDecoder.decodeString(""));
        requestInfo.stringField22 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField22 = "";
        }
        requestInfo.stringField23 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            requestInfo.stringField23 = "";
        }
    }

    /**
     * Writes all fields into the supplied object, or a new one when null is passed, and returns
     * it. Keys already present under the same names are replaced, and other keys are kept.
     */
    public static JSONObject toJson(RequestInfo requestInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Keys are written in the order fromJson reads them, so a round trip through toJson and
        // fromJson restores each listed field.
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField1);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField2);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField3);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField4);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField5);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField6);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField7);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField8);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.intField1);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.intField2);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField9);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField10);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.intField3);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.intField4);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.intField5);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.intField6);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField11);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField12);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField13);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.intField7);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField14);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField15);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField16);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField17);
        // arrayField1 is passed as it stands, null included. How a null is stored depends on
        // JsonUtils.putValue.
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.arrayField1);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField18);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.intField8);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField19);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField20);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField21);
        // longField1 goes through the long overload of putValue, so it is not narrowed to an int.
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.longField1);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField22);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), requestInfo.stringField23);
        return jsonObject;
    }

    /**
     * Throws ClassCastException when the model is not a RequestInfo.
     */
    @Override
    public final void parseJson(JsonModel obj, JSONObject json) {
        RequestInfoJsonConverter.fromJson((RequestInfo) obj, json);
    }

    /**
     * Same cast as parseJson, then returns the object built or filled by the static toJson.
     */
    @Override
    public final JSONObject toJson(JsonModel obj, JSONObject json) {
        return RequestInfoJsonConverter.toJson((RequestInfo) obj, json);
    }
}
