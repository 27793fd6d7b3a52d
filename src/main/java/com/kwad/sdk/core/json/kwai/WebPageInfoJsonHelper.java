/*
 * Converts a web page model's url string and integer page type to and from a JSONObject, with the
 * JsonConverter overrides casting the generic model and delegating to the two static methods.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.tkrender.model.WebPageInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class WebPageInfoJsonHelper implements JsonConverter {
    public static void parseWebPageInfo(WebPageInfo webPageInfo, JSONObject jSONObject) {
        // Null input leaves url and pageType unchanged.
        if (jSONObject == null) {
            return;
        }
        // optString gives "null" for an explicit JSON null, so such a value becomes an empty string
        webPageInfo.url = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            webPageInfo.url = "";
        }
        // pageType falls back to 0 when missing or not numeric, so an absent type reads the same
        // as type 0.
        webPageInfo.pageType = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toWebPageInfoJson(WebPageInfo webPageInfo, JSONObject jSONObject) {
        // The supplied object is filled in place and returned; a new one is made only for null.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webPageInfo.url);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webPageInfo.pageType);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseWebPageInfo((WebPageInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toWebPageInfoJson((WebPageInfo) jsonModel, jSONObject);
    }
}
