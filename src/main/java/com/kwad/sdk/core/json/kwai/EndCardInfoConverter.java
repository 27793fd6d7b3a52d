/*
 * Converts an end-card model's two integer fields, a play count and a card type, to and from JSON.
 * The parse helper reads them with optInt and the serialise helper writes them back in the same
 * order, while the JsonConverter overrides cast the generic model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class EndCardInfoConverter implements JsonConverter {
    public static void parseEndCardInfo(AdMatrixInfo.EndCardInfo endCardInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Each optInt returns 0 for a missing or non-numeric entry, so parsing an empty object
        // resets both fields to 0.
        endCardInfo.cardShowPlayCount = jSONObject.optInt(StringDecoder.decode(""));
        endCardInfo.cardType = jSONObject.optInt(StringDecoder.decode(""));
    }

    public static JSONObject toEndCardInfoJson(AdMatrixInfo.EndCardInfo endCardInfo, JSONObject jSONObject) {
        String string;
        String string2;
        // A passed-in object is extended in place and returned, keeping its other entries.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        string = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string, endCardInfo.cardShowPlayCount);
        string2 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string2, endCardInfo.cardType);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseEndCardInfo((AdMatrixInfo.EndCardInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toEndCardInfoJson((AdMatrixInfo.EndCardInfo) jsonModel, jSONObject);
    }
}
