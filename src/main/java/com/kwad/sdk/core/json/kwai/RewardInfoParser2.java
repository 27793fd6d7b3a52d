package com.kwad.sdk.core.json.kwai;

public final class RewardInfoParser2 implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.components.ad.reward.state.RewardInfo info, org.json.JSONObject json) {
        if(json == null) {
        } else {
            info.rewardType = json.optInt(app.text.codec.StringCodec.decode(""), new Integer(app.text.codec.StringCodec.decode("")).intValue());
            info.rewardStatus = json.optInt(app.text.codec.StringCodec.decode(""));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.components.ad.reward.state.RewardInfo info, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.codec.StringCodec.decode(""), info.rewardType);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.codec.StringCodec.decode(""), info.rewardStatus);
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
