/*
 * Reads and writes the single text field of an exposure tag model as JSON, with the interface
 * methods casting the generic model and calling the two static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ExposeTagInfoConverter implements JsonConverter {
    public static void parseExposeTagInfo(AdStyleInfo.ExposeTagInfo exposeTagInfo, JSONObject jSONObject) {
        // Returning on null keeps the existing text; otherwise the field is always reassigned.
        if (jSONObject == null) {
            return;
        }
        exposeTagInfo.text = jSONObject.optString(StringDecoder.decode(""));
        // An explicit JSON null is stored as "" whatever optString gave for it, and a missing key
        // also yields "", so the text is never null.
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            exposeTagInfo.text = "";
        }
    }

    public static JSONObject toExposeTagInfoJson(AdStyleInfo.ExposeTagInfo exposeTagInfo, JSONObject jSONObject) {
        String string;
        // Writes into the given object when there is one and returns it, otherwise returns a new
        // object.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        string = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string, exposeTagInfo.text);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseExposeTagInfo((AdStyleInfo.ExposeTagInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toExposeTagInfoJson((AdStyleInfo.ExposeTagInfo) jsonModel, jSONObject);
    }
}
