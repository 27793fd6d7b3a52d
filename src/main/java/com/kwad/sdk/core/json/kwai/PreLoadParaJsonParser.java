/*
 * Moves the spreadTime long and the isValidReturned integer of SplashPreloadManager.PreLoadPara
 * between the object and a JSONObject, each under a key from StringDecoder. The JsonConverter
 * overrides cast the model to the concrete type and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.ad.splashscreen.preload.SplashPreloadManager;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class PreLoadParaJsonParser implements JsonConverter {
    public static void parseJson(SplashPreloadManager.PreLoadPara preLoadPara, JSONObject json) {
        if (json == null) {
            return;
        }
        preLoadPara.spreadTime = json.optLong(StringDecoder.decodeString(""));
        // isValidReturned is held as an int, not a boolean, so it is read with optInt and becomes
        // 0 when the key is missing.
        preLoadPara.isValidReturned = json.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Returns the caller's object filled in, or a new one when null was passed.
     */
    public static JSONObject toJson(SplashPreloadManager.PreLoadPara preLoadPara, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decodeString(""), preLoadPara.spreadTime);
        JsonUtils.putValue(json, StringDecoder.decodeString(""), preLoadPara.isValidReturned);
        return json;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        parseJson((SplashPreloadManager.PreLoadPara) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((SplashPreloadManager.PreLoadPara) model, json);
    }
}
