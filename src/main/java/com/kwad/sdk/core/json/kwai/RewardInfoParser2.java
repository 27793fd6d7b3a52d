/*
 * Converts a reward state's type and status between the model and a JSONObject. assignFields reads
 * them, buildJson writes them, and the converter methods cast and delegate.
 */
package com.kwad.sdk.core.json.kwai;

public final class RewardInfoParser2 implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.components.ad.reward.state.RewardInfo info, org.json.JSONObject json) {
        if(json == null) {
        } else {
            // The fallback for a missing or non-numeric reward type is parsed from a decoded
            // string on each call. That parse throws NumberFormatException if the text is not an
            // integer.
            info.rewardType = json.optInt(app.text.StringDecoder.decode(""), new Integer(app.text.StringDecoder.decode("")).intValue());
            // status has no explicit fallback, so it defaults to 0.
            info.status = json.optInt(app.text.StringDecoder.decode(""));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.components.ad.reward.state.RewardInfo info, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.rewardType);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.status);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        RewardInfoParser2.assignFields((com.kwad.components.ad.reward.state.RewardInfo) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return RewardInfoParser2.buildJson((com.kwad.components.ad.reward.state.RewardInfo) model, json);
    }
}
