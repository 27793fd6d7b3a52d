/*
 * Maps the five reward settings of an AdInfo.AdRewardInfo to and from JSON with keys decoded by
 * StringDecoder. parseJson reads two ints with parsed defaults, one plain int and two booleans.
 * toJson writes the same five fields back in that order.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdRewardInfoParser implements JsonConverter {
    /**
     * A null source leaves the model unchanged; a missing showLandingPage becomes 0 and missing
     * booleans become false.
     */
    public static void parseJson(AdInfo.AdRewardInfo adRewardInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        // Both defaults are parsed from decoded strings on each call and take effect only when the
        // key is absent or not numeric.
        adRewardInfo.skipShowTime = jSONObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
        adRewardInfo.rewardTime = jSONObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
        adRewardInfo.showLandingPage = jSONObject.optInt(StringDecoder.decodeString(""));
        adRewardInfo.rewardVideoEndCardSwitch = jSONObject.optBoolean(StringDecoder.decodeString(""));
        adRewardInfo.recommendAggregateSwitch = jSONObject.optBoolean(StringDecoder.decodeString(""));
    }

    /**
     * Returns the object it wrote to, which is new if null was given.
     */
    public static JSONObject toJson(AdInfo.AdRewardInfo adRewardInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adRewardInfo.skipShowTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adRewardInfo.rewardTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adRewardInfo.showLandingPage);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adRewardInfo.rewardVideoEndCardSwitch);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adRewardInfo.recommendAggregateSwitch);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException for a model that is not an AdRewardInfo.
        parseJson((AdInfo.AdRewardInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdInfo.AdRewardInfo) jsonModel, jSONObject);
    }
}
