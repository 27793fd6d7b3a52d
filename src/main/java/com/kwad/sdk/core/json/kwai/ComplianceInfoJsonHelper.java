/*
 * Maps four int-valued compliance switches between an AdInfo.ComplianceInfo and a JSONObject, with
 * the JsonConverter overrides casting the generic model and delegating to the static methods.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class ComplianceInfoJsonHelper implements JsonConverter {
    public static void parseComplianceInfo(AdInfo.ComplianceInfo complianceInfo, JSONObject jSONObject) {
        // Returning early on null keeps whatever values the model already held.
        if (jSONObject == null) {
            return;
        }
        // Missing or non-numeric entries read as 0 through optInt, so an absent switch cannot be
        // told apart from an explicit 0.
        complianceInfo.materialJumpType = jSONObject.optInt(StringDecoder.decodeString(""));
        complianceInfo.actionBarType = jSONObject.optInt(StringDecoder.decodeString(""));
        complianceInfo.describeBarType = jSONObject.optInt(StringDecoder.decodeString(""));
        complianceInfo.titleBarTextSwitch = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toComplianceInfoJson(AdInfo.ComplianceInfo complianceInfo, JSONObject jSONObject) {
        // When an object is passed in, it is filled and returned as the same instance.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), complianceInfo.materialJumpType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), complianceInfo.actionBarType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), complianceInfo.describeBarType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), complianceInfo.titleBarTextSwitch);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException if this converter is handed any model other than
        // ComplianceInfo.
        parseComplianceInfo((AdInfo.ComplianceInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toComplianceInfoJson((AdInfo.ComplianceInfo) jsonModel, jSONObject);
    }
}
