/*
 * Maps an SDKInitMsg to and from a JSONObject keyed by StringDecoder.decodeString; the record
 * holds init timings, a status, error text and counters. Instance overrides delegate to the static
 * methods for JsonConverter callers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.commercial.model.SDKInitMsg;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class SDKInitMsgJsonParser implements JsonConverter {
    public static void parseJson(SDKInitMsg sdkInitMsg, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        sdkInitMsg.launchIntervalTime = jsonObject.optLong(StringDecoder.decodeString(""));
        sdkInitMsg.totalDurationTime = jsonObject.optLong(StringDecoder.decodeString(""));
        // Unlike the other fields, initStatus has an explicit default. On each call, a decoded
        // string is parsed with new Integer before optInt runs, and the result is used when the
        // key is missing or not numeric. A string that is not a valid integer makes this line
        // throw NumberFormatException.
        sdkInitMsg.initStatus = jsonObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
        sdkInitMsg.errorReason = jsonObject.optString(StringDecoder.decodeString(""));
        // Turns a JSON null, which optString reports as the text "null", into an empty
        // errorReason.
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            sdkInitMsg.errorReason = "";
        }

        sdkInitMsg.initCount = jsonObject.optInt(StringDecoder.decodeString(""));
        sdkInitMsg.initProcess = jsonObject.optInt(StringDecoder.decodeString(""));
        sdkInitMsg.initThread = jsonObject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Writes all seven fields into the given object, or a new one when it is null, and returns it.
     */
    public static JSONObject toJson(SDKInitMsg sdkInitMsg, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sdkInitMsg.launchIntervalTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sdkInitMsg.totalDurationTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sdkInitMsg.initStatus);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sdkInitMsg.errorReason);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sdkInitMsg.initCount);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sdkInitMsg.initProcess);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sdkInitMsg.initThread);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((SDKInitMsg)jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((SDKInitMsg)jsonModel, jsonObject);
    }
}
