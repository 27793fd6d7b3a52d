/*
 * Converts a feed-ad style model holding a template configuration string and a height ratio to and
 * from JSON. Parsing reads the string with optString, mapping an explicit JSON null to "", and the
 * ratio with optDouble; serialising writes both back, and the interface methods cast and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class FeedAdInfoConverter implements JsonConverter {
    public static void parseFeedAdInfo(AdStyleInfo.FeedAdInfo feedAdInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        feedAdInfo.templateConfig = jSONObject.optString(StringDecoder.decode(""));
        // An explicit JSON null and a missing key both end up as "", so the field is never null.
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            feedAdInfo.templateConfig = "";
        }
        // optDouble returns NaN, not 0, when the key is missing or the value is not numeric; a
        // value of 1.5 reads as 1.5, while an empty object leaves NaN for callers to handle.
        feedAdInfo.heightRatio = jSONObject.optDouble(StringDecoder.decode(""));
    }

    public static JSONObject toFeedAdInfoJson(AdStyleInfo.FeedAdInfo feedAdInfo, JSONObject jSONObject) {
        String string;
        String string2;
        // A caller's object is extended and returned; otherwise a new one is created.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        string = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string, feedAdInfo.templateConfig);
        string2 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string2, feedAdInfo.heightRatio);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFeedAdInfo((AdStyleInfo.FeedAdInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toFeedAdInfoJson((AdStyleInfo.FeedAdInfo) jsonModel, jSONObject);
    }
}
