/*
 * Copies three long-valued timing fields of an action-bar model to and from a JSONObject. The
 * static parse and serialize methods hold the logic, and the JsonConverter overrides cast the
 * generic model and delegate to them, so a registry keyed by model class can drive them.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class ActionBarInfoJsonHelper implements JsonConverter {
    public static void parseActionBarInfo(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo, JSONObject jSONObject) {
        // A null object leaves every field at its previous value rather than resetting it.
        if (jSONObject == null) {
            return;
        }
        // optLong yields 0 when the key is missing or its value is not a number.
        actionBarInfo.translateBtnShowTime = jSONObject.optLong(StringDecoder.decodeString(""));
        actionBarInfo.lightBtnShowTime = jSONObject.optLong(StringDecoder.decodeString(""));
        actionBarInfo.cardShowTime = jSONObject.optLong(StringDecoder.decodeString(""));
    }

    public static JSONObject toActionBarInfoJson(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo, JSONObject jSONObject) {
        // A caller-supplied object gets the keys added in place and is returned; only null leads
        // to a fresh object.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), actionBarInfo.translateBtnShowTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), actionBarInfo.lightBtnShowTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), actionBarInfo.cardShowTime);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseActionBarInfo((AdStyleInfo.PlayDetailInfo.ActionBarInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toActionBarInfoJson((AdStyleInfo.PlayDetailInfo.ActionBarInfo) jsonModel, jSONObject);
    }
}
