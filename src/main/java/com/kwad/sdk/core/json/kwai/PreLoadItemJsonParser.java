/*
 * Serializes SplashPreloadManager.PreLoadItem, which holds two long times and a text id, to and
 * from a JSONObject using keys from StringDecoder. Parsing and writing touch the same three fields
 * in the same order. The JsonConverter overrides cast the model and delegate to the static
 * methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.ad.splashscreen.preload.SplashPreloadManager;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class PreLoadItemJsonParser implements JsonConverter {
    public static void parseJson(SplashPreloadManager.PreLoadItem preLoadItem, JSONObject json) {
        if (json == null) {
            return;
        }
        // Both times fall back to 0 when missing or non-numeric, and no check relates cacheTime to
        // expiredTime.
        preLoadItem.cacheTime = json.optLong(StringDecoder.decodeString(""));
        preLoadItem.expiredTime = json.optLong(StringDecoder.decodeString(""));
        // optString never returns null, and an explicit JSON null is replaced by an empty string,
        // so this method never leaves preloadId null.
        preLoadItem.preloadId = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            preLoadItem.preloadId = "";
        }
    }

    /**
     * Writes into and returns the passed object, creating one only when it is null.
     */
    public static JSONObject toJson(SplashPreloadManager.PreLoadItem preLoadItem, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decodeString(""), preLoadItem.cacheTime);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), preLoadItem.expiredTime);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), preLoadItem.preloadId);
        return json;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        parseJson((SplashPreloadManager.PreLoadItem) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((SplashPreloadManager.PreLoadItem) model, json);
    }
}
