/*
 * Maps the info-package reward model, its integer type and seven text fields, to and from a
 * JSONObject. Parsing reads each text field with optString and then blanks it if the key holds an
 * explicit JSON null; serialization passes each field with its decoded key to JsonUtils.putValue
 * on the given or a new object. The JsonConverter overrides cast and delegate, and
 * RewardHolderRegistry installs this converter for this RewardInfo class.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.reward.info.RewardInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class RewardInfoJsonHelper implements JsonConverter {
    public static void parseRewardInfo(RewardInfo rewardInfo, JSONObject jSONObject) {
        // Null input leaves all eight fields as they were.
        if (jSONObject == null) {
            return;
        }
        // optInt gives 0 for a missing key and also converts numeric strings, so "3" becomes 3
        // while "abc" falls back to 0.
        rewardInfo.type = jSONObject.optInt(StringDecoder.decodeString(""));
        // optString gives "null" for an explicit JSON null, so such values become empty strings
        rewardInfo.title = jSONObject.optString(StringDecoder.decodeString(""));
        // Because opt reports a missing key as Java null, not JSONObject.NULL, this branch fires
        // only for an explicit null.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardInfo.title = "";
        }
        rewardInfo.subtitle = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardInfo.subtitle = "";
        }
        rewardInfo.description = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardInfo.description = "";
        }
        rewardInfo.buttonText = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardInfo.buttonText = "";
        }
        // Text is stored as given, so iconUrl and landingUrl end up empty after parsing when their
        // keys are missing.
        rewardInfo.iconUrl = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardInfo.iconUrl = "";
        }
        rewardInfo.landingUrl = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardInfo.landingUrl = "";
        }
        rewardInfo.extra = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            rewardInfo.extra = "";
        }
    }

    public static JSONObject toRewardInfoJson(RewardInfo rewardInfo, JSONObject jSONObject) {
        // Only a null argument leads to a new object; otherwise keys are added to the caller's
        // object and that object is returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), rewardInfo.type);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), rewardInfo.title);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), rewardInfo.subtitle);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), rewardInfo.description);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), rewardInfo.buttonText);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), rewardInfo.iconUrl);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), rewardInfo.landingUrl);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), rewardInfo.extra);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // A model of any other class causes ClassCastException at this cast.
        parseRewardInfo((RewardInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toRewardInfoJson((RewardInfo) jsonModel, jSONObject);
    }
}
