/*
 * Converts an AdMatrixInfo to and from JSON through two nested objects, Styles and AdDataV2, that
 * parse themselves. parseJson installs fresh instances before feeding them their sub-objects, and
 * toJson writes both back under keys decoded by StringDecoder.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdMatrixInfoParser2 implements JsonConverter {
    public static void parseJson(AdMatrixInfo adMatrixInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        // Because each field is assigned before parsing, both are non-null after a non-null source
        // is parsed, even when a sub-object is missing and null is handed down.
        adMatrixInfo.styles = new AdMatrixInfo.Styles();
        adMatrixInfo.styles.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        adMatrixInfo.adDataV2 = new AdMatrixInfo.AdDataV2();
        adMatrixInfo.adDataV2.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    }

    public static JSONObject toJson(AdMatrixInfo adMatrixInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adMatrixInfo.styles);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adMatrixInfo.adDataV2);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException unless the model is an AdMatrixInfo.
        parseJson((AdMatrixInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdMatrixInfo) jsonModel, jSONObject);
    }
}
