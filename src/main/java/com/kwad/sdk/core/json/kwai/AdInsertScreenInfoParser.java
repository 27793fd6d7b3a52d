/*
 * Reads and writes the settings held in an AdInfo.AdInsertScreenInfo as JSON, with every key
 * produced at run time by StringDecoder. The static parseJson fills nine fields from a JSONObject,
 * and toJson writes the same nine back in the same order. The instance overrides only cast and
 * delegate, so the class can serve as a JsonConverter.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdInsertScreenInfoParser implements JsonConverter {
    /**
     * With a null source nothing is touched; absent keys fall back to false for the boolean and to
     * 0 for the optInt reads that have no explicit default.
     */
    public static void parseJson(AdInfo.AdInsertScreenInfo adInsertScreenInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        adInsertScreenInfo.cycleAggregateSwitch = jSONObject.optBoolean(StringDecoder.decodeString(""));
        // The default is built by parsing a decoded string into an Integer on every call, even
        // when the key is present, and is used only when the key is missing or cannot be read as a
        // number.
        adInsertScreenInfo.cycleAggregateDailyShowCount = jSONObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
        adInsertScreenInfo.cycleAggregateStyle = jSONObject.optInt(StringDecoder.decodeString(""));
        adInsertScreenInfo.cycleAggregateInterval = jSONObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
        adInsertScreenInfo.autoCloseTime = jSONObject.optInt(StringDecoder.decodeString(""));
        adInsertScreenInfo.retainWindowStyle = jSONObject.optInt(StringDecoder.decodeString(""));
        adInsertScreenInfo.retainWindowText = jSONObject.optString(StringDecoder.decodeString(""));
        // A JSON null under the checked key resets the text to empty rather than the "null" that
        // optString would yield.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adInsertScreenInfo.retainWindowText = "";
        adInsertScreenInfo.retainWindowBasedAdShowCount = jSONObject.optInt(StringDecoder.decodeString(""));
        adInsertScreenInfo.retainWindowDailyShowCount = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Returns the passed object after adding the fields, or a new one when null was passed.
     */
    public static JSONObject toJson(AdInfo.AdInsertScreenInfo adInsertScreenInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.cycleAggregateSwitch);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.cycleAggregateDailyShowCount);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.cycleAggregateStyle);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.cycleAggregateInterval);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.autoCloseTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.retainWindowStyle);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.retainWindowText);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.retainWindowBasedAdShowCount);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInsertScreenInfo.retainWindowDailyShowCount);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Any other JsonModel type fails the cast with ClassCastException.
        parseJson((AdInfo.AdInsertScreenInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdInfo.AdInsertScreenInfo) jsonModel, jSONObject);
    }
}
