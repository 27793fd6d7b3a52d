/*
 * Serializes an IntTriple's three int fields to and from JSON, one decoded key each. parseJson and
 * toJson use the same field order. The JsonModel overloads cast and delegate to the typed static
 * methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.bridge.JsBridgeHandler.IntTriple;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewIntTripleConverter implements JsonConverter {
    public static void parseJson(IntTriple intTriple, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // Each of the three reads falls back to 0 for a missing or non-numeric value, so {} leaves
        // first, second and third all at 0. A null source leaves them untouched.
        intTriple.first = jSONObject.optInt(StringDecoder.decodeString(""));
        intTriple.second = jSONObject.optInt(StringDecoder.decodeString(""));
        intTriple.third = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(IntTriple intTriple, JSONObject jSONObject) {
        if (jSONObject == null) jSONObject = new JSONObject();
        // Writes go into the supplied object, or into a new one when none is given.
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), intTriple.first);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), intTriple.second);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), intTriple.third);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        // The cast throws ClassCastException for any model other than IntTriple.
        parseJson((IntTriple) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((IntTriple) model, jSONObject);
    }
}
