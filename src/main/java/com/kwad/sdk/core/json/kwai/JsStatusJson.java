/*
 * Serializes the single integer status of JsStatus. readFields sets it from the object, using 0
 * when the key is absent or not numeric, and writeFields stores it back.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.JsStatus;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class JsStatusJson implements JsonConverter {
    /**
     * A null object leaves status unchanged. A missing key does not: it sets status to 0.
     */
    public static void readFields(JsStatus jsstatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        jsstatus.status = jsonobject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject writeFields(JsStatus jsstatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), jsstatus.status);
        return jsonobject;
    }

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        readFields((JsStatus) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return writeFields((JsStatus) jsonmodel, jsonobject);
    }
}
