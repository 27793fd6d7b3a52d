/*
 * Maps an action-bar model to and from JSON. parseActionBarInfoNew copies a long and an int from a
 * JSONObject into the model, toActionBarInfoNewJson writes the same two fields back, and the
 * JsonConverter overrides only cast the generic model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ActionBarInfoNewConverter implements JsonConverter {
    public static void parseActionBarInfoNew(AdMatrixInfo.ActionBarInfoNew actionBarInfoNew, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optLong and optInt return 0 for a missing or uncoercible entry, so both fields are
        // overwritten even when the object lacks them.
        actionBarInfoNew.maxTimeOut = jSONObject.optLong(StringDecoder.decode(""));
        actionBarInfoNew.cardType = jSONObject.optInt(StringDecoder.decode(""));
    }

    public static JSONObject toActionBarInfoNewJson(AdMatrixInfo.ActionBarInfoNew actionBarInfoNew, JSONObject jSONObject) {
        String string;
        String string2;
        // A supplied object is filled in place and returned, so its other entries are kept.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        string = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string, actionBarInfoNew.maxTimeOut);
        string2 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string2, actionBarInfoNew.cardType);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseActionBarInfoNew((AdMatrixInfo.ActionBarInfoNew) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toActionBarInfoNewJson((AdMatrixInfo.ActionBarInfoNew) jsonModel, jSONObject);
    }
}
