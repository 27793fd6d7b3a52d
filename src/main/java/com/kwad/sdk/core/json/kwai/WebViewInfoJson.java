/*
 * Converts the three string fields of WebViewInfo (url, title and params) to and from JSON, each
 * under a key from StringDecoder.decodeString. parseJson and toJson delegate to the static
 * readFields and writeFields.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.base.WebViewInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class WebViewInfoJson implements JsonConverter {
    /**
     * A null object leaves all three fields as they were.
     */
    public static void readFields(WebViewInfo webviewinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // optString gives an empty string for an absent key, and the check below does the same for
        // an explicit null, so url is never null after a parse.
        webviewinfo.url = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            webviewinfo.url = "";
        }
        webviewinfo.title = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            webviewinfo.title = "";
        }
        webviewinfo.params = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            webviewinfo.params = "";
        }
    }

    public static JSONObject writeFields(WebViewInfo webviewinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // The three fields are written in read order into the given object, or into a new one when
        // none is given.
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), webviewinfo.url);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), webviewinfo.title);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), webviewinfo.params);
        return jsonobject;
    }

    /**
     * Throws ClassCastException if the model is not a WebViewInfo.
     */
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        readFields((WebViewInfo) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return writeFields((WebViewInfo) jsonmodel, jsonobject);
    }
}
