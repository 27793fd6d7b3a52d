/*
 * Converts an AdMatrixInfo.AdDataV2 to and from JSON. The model holds a list of template entries
 * plus fifteen card and banner sub-models, and each sub-model is created fresh and left to parse
 * its own sub-object. readFromJson and writeToJson handle the fields in the same order. parseJson
 * and toJson cast the generic model to AdDataV2 before delegating.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdMatrixInfoParser implements JsonConverter {
    public static void readFromJson(AdMatrixInfo.AdDataV2 adDataV2, JSONObject json) {
        // A null input leaves every field of the model unchanged, including the template list.
        if (json == null) {
            return;
        }
        // The template list is reset before the array is looked up, so a missing array yields an
        // empty list rather than the old one or null.
        adDataV2.templateDataList = new ArrayList();
        JSONArray array = json.optJSONArray(StringDecoder.decodeString(""));
        if (array != null) {
            int i = 0;
            while (i < array.length()) {
                AdMatrixInfo.TemplateData templateData = new AdMatrixInfo.TemplateData();
                // A non-object element gives null from optJSONObject, which is passed to the new
                // TemplateData as is. The entry is appended either way, which keeps list positions
                // aligned with array indexes.
                templateData.parseJson(array.optJSONObject(i));
                adDataV2.templateDataList.add(templateData);
                i++;
            }
        }
        // Every sub-model from here on is created new even when its key is absent, so after a
        // non-null input none of these fields is null; in that case the nested parseJson receives
        // the null that optJSONObject returns.
        adDataV2.bottomBannerInfo = new AdMatrixInfo.BottomBannerInfo();
        adDataV2.bottomBannerInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        // The actionBarInfo field is filled with an ActionBarInfoNew instance, so changes to this
        // entry belong in that class rather than in one named after the field.
        adDataV2.actionBarInfo = new AdMatrixInfo.ActionBarInfoNew();
        adDataV2.actionBarInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.fullPageActionBarInfo = new AdMatrixInfo.FullPageActionBarInfo();
        adDataV2.fullPageActionBarInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.aggregationCardInfo = new AdMatrixInfo.AggregationCardInfo();
        adDataV2.aggregationCardInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.halfCardInfo = new AdMatrixInfo.HalfCardInfo();
        adDataV2.halfCardInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.endCardInfo = new AdMatrixInfo.EndCardInfo();
        adDataV2.endCardInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.interactionInfo = new AdMatrixInfo.InteractionInfo();
        adDataV2.interactionInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.interstitialCardInfo = new AdMatrixInfo.InterstitialCardInfo();
        adDataV2.interstitialCardInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.feedInfo = new AdMatrixInfo.FeedInfo();
        adDataV2.feedInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.complianceCardInfo = new AdMatrixInfo.ComplianceCardInfo();
        adDataV2.complianceCardInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.downloadConfirmCardInfo = new AdMatrixInfo.DownloadConfirmCardInfo();
        adDataV2.downloadConfirmCardInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.splashInfo = new AdMatrixInfo.SplashInfo();
        adDataV2.splashInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.fullScreenInfo = new AdMatrixInfo.FullScreenInfo();
        adDataV2.fullScreenInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.rewardWatchOnceInfo = new AdMatrixInfo.RewardWatchOnceInfo();
        adDataV2.rewardWatchOnceInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adDataV2.merchantLiveReservationInfo = new AdMatrixInfo.MerchantLiveReservationInfo();
        adDataV2.merchantLiveReservationInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
    }

    /**
     * Fills the given object, or a new one when none is given, and returns it. Keys the caller
     * already set that are not written here stay in the result.
     */
    public static JSONObject writeToJson(AdMatrixInfo.AdDataV2 adDataV2, JSONObject json) {
        JSONObject target = json == null ? new JSONObject() : json;
        // The template list goes out through JsonUtils.putValue. The read side expects it back as
        // an array whose elements are JSON objects, so both sides must agree on that shape.
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.templateDataList);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.bottomBannerInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.actionBarInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.fullPageActionBarInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.aggregationCardInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.halfCardInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.endCardInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.interactionInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.interstitialCardInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.feedInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.complianceCardInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.downloadConfirmCardInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.splashInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.fullScreenInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.rewardWatchOnceInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adDataV2.merchantLiveReservationInfo);
        return target;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        // The cast throws ClassCastException if this converter is handed any model other than
        // AdDataV2.
        readFromJson((AdMatrixInfo.AdDataV2) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeToJson((AdMatrixInfo.AdDataV2) model, json);
    }
}
