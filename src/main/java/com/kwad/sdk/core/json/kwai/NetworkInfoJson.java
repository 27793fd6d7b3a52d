/*
 * Copies NetworkInfo2 between its fields and a JSONObject: four strings (name, value, type and
 * extra) and four ints (code, count, status and flag). readFields and writeFields handle the same
 * fields in the same order, and the JsonConverter methods cast the model and call them.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.network.NetworkInfo2;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class NetworkInfoJson implements JsonConverter {
    /**
     * A null object returns early. Otherwise absent keys reset fields to defaults: an empty string
     * for the strings and 0 for the ints.
     */
    public static void readFields(NetworkInfo2 networkinfo2, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        networkinfo2.name = jsonobject.optString(StringDecoder.decodeString(""));
        // An explicit null maps to an empty string, as an absent key would. Each string field here
        // repeats this check.
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            networkinfo2.name = "";
        }
        networkinfo2.value = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            networkinfo2.value = "";
        }
        // code sits between the string fields. optInt truncates a stored 404.0 to 404.
        networkinfo2.code = jsonobject.optInt(StringDecoder.decodeString(""));
        networkinfo2.type = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            networkinfo2.type = "";
        }
        networkinfo2.extra = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            networkinfo2.extra = "";
        }
        networkinfo2.count = jsonobject.optInt(StringDecoder.decodeString(""));
        networkinfo2.status = jsonobject.optInt(StringDecoder.decodeString(""));
        networkinfo2.flag = jsonobject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Fills the caller's object, or a new one when none is given, and returns it.
     */
    public static JSONObject writeFields(NetworkInfo2 networkinfo2, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkinfo2.name);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkinfo2.value);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkinfo2.code);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkinfo2.type);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkinfo2.extra);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkinfo2.count);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkinfo2.status);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkinfo2.flag);
        return jsonobject;
    }

    /**
     * Throws ClassCastException if the model is not a NetworkInfo2.
     */
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        readFields((NetworkInfo2) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return writeFields((NetworkInfo2) jsonmodel, jsonobject);
    }
}
