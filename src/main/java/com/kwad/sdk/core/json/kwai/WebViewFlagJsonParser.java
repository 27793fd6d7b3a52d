/*
 * Reads and writes the single boolean value of WebViewFlag under one StringDecoder key, with the
 * JsonConverter overrides casting the model and delegating.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.model.WebViewFlag;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewFlagJsonParser implements JsonConverter {
    public static void parseJson(WebViewFlag flag, JSONObject json) {
        if (json == null) {
            return;
        }
        // optBoolean gives false for a missing key and also accepts the strings "true" and "false"
        // in any letter case.
        flag.value = json.optBoolean(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(WebViewFlag flag, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decodeString(""), flag.value);
        return json;
    }

    /**
     * A model of another type fails the cast with ClassCastException.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        parseJson((WebViewFlag) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((WebViewFlag) model, json);
    }
}
