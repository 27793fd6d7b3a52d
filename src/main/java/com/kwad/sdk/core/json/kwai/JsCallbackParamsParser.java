/*
 * Reads and writes the long id and int code of a JsHandlerParams.JsCallbackParams. When a key is
 * absent, reading falls back to values parsed from decoded strings. parseJson and toJson cast the
 * generic model and delegate to the static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.JsHandlerParams;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class JsCallbackParamsParser implements JsonConverter {
    public static void readFromJson(JsHandlerParams.JsCallbackParams jsCallbackParams, JSONObject json) {
        if (json == null) {
            return;
        }
        // the fallback values are parsed from strings
        jsCallbackParams.id = json.optLong(StringDecoder.decodeString(""), new Long(StringDecoder.decodeString("")).longValue());
        // code follows the same pattern with Integer, so its fallback text must parse as an int or
        // the call throws before optInt is reached.
        jsCallbackParams.code = json.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
    }

    public static JSONObject writeToJson(JsHandlerParams.JsCallbackParams jsCallbackParams, JSONObject json) {
        // Returns the caller's object after filling it, or a new one when null is passed.
        JSONObject target = json == null ? new JSONObject() : json;
        JsonUtils.putValue(target, StringDecoder.decodeString(""), jsCallbackParams.id);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), jsCallbackParams.code);
        return target;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFromJson((JsHandlerParams.JsCallbackParams) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeToJson((JsHandlerParams.JsCallbackParams) model, json);
    }
}
