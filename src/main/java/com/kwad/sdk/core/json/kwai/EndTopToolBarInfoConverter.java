/*
 * Converts the two text fields of the end-screen top toolbar model, a button description and an
 * icon URL, to and from JSON. Parsing reads each with optString and replaces an explicit JSON null
 * with an empty string; serialising writes both back under their decoded keys. The interface
 * methods cast JsonModel to the toolbar type and delegate, so another model type fails with
 * ClassCastException.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class EndTopToolBarInfoConverter implements JsonConverter {
    public static void parseEndTopToolBarInfo(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo endTopToolBarInfo, JSONObject jSONObject) {
        // A null object returns at once and leaves both fields unchanged.
        if (jSONObject == null) {
            return;
        }
        endTopToolBarInfo.callButtonDescription = jSONObject.optString(StringDecoder.decode(""));
        // An explicit JSON null becomes "" whatever optString returned for it, and a missing key
        // already gives "", so neither field is left null.
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            endTopToolBarInfo.callButtonDescription = "";
        }
        endTopToolBarInfo.rewardIconUrl = jSONObject.optString(StringDecoder.decode(""));
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            endTopToolBarInfo.rewardIconUrl = "";
        }
    }

    public static JSONObject toEndTopToolBarInfoJson(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo endTopToolBarInfo, JSONObject jSONObject) {
        String string;
        String string2;
        // The fields are merged into the caller's object when one is given, and that object is
        // returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        string = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string, endTopToolBarInfo.callButtonDescription);
        string2 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string2, endTopToolBarInfo.rewardIconUrl);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast carries no check, so a wrong model type throws ClassCastException here.
        parseEndTopToolBarInfo((AdStyleInfo.PlayEndInfo.EndTopToolBarInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toEndTopToolBarInfoJson((AdStyleInfo.PlayEndInfo.EndTopToolBarInfo) jsonModel, jSONObject);
    }
}
