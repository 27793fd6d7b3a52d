/*
 * Reads and writes the two string fields of JsParams, name and data, under keys built by
 * StringDecoder.decodeString. The JsonConverter methods cast the model and delegate to the
 * statics.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.JsParams;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class JsParamsJson implements JsonConverter {
    public static void readFields(JsParams jsparams, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        jsparams.name = jsonobject.optString(StringDecoder.decodeString(""));
        // A JSON null becomes an empty string, matching the result for an absent key, so a parse
        // never sets these fields to null.
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsparams.name = "";
        }
        jsparams.data = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            jsparams.data = "";
        }
    }

    /**
     * Reuses the given object, or creates one when it is null, and returns whichever was filled.
     */
    public static JSONObject writeFields(JsParams jsparams, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), jsparams.name);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), jsparams.data);
        return jsonobject;
    }

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        readFields((JsParams) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return writeFields((JsParams) jsonmodel, jsonobject);
    }
}
