/*
 * Converts the payload string of a reward state result to and from JSON, with the interface
 * methods casting the generic model to RewardStateJsHandler.RewardStateResult and delegating to
 * the static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.ad.reward.state.RewardStateJsHandler;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class RewardTipInfoConverter implements JsonConverter {
    public static void parseRewardTipInfo(RewardStateJsHandler.RewardStateResult rewardStateResult, JSONObject jSONObject) {
        // A null object leaves the payload unchanged; otherwise it is always reassigned.
        if (jSONObject == null) {
            return;
        }
        rewardStateResult.payload = jSONObject.optString(StringDecoder.decode(""));
        // An explicit JSON null is stored as "" whatever optString produced for it, and a missing
        // key yields "" too, so the payload is never null.
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            rewardStateResult.payload = "";
        }
    }

    public static JSONObject toRewardTipInfoJson(RewardStateJsHandler.RewardStateResult rewardStateResult, JSONObject jSONObject) {
        String string;
        // Without a target object a new one is built; otherwise the payload is added to the
        // caller's object, which is returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        string = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string, rewardStateResult.payload);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseRewardTipInfo((RewardStateJsHandler.RewardStateResult) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toRewardTipInfoJson((RewardStateJsHandler.RewardStateResult) jsonModel, jSONObject);
    }
}
