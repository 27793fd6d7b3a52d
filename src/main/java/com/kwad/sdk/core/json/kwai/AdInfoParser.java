/*
 * Converts an AdInfo tree to and from JSON. readFromJson replaces each nested model field with a
 * new instance and hands it the matching sub-object to parse itself. It also rebuilds the track
 * list from an array and reads the scalar download and action fields directly. writeToJson puts
 * every field back in the same order. parseJson and toJson are the JsonConverter entry points and
 * cast the model to AdInfo, so passing another model type throws ClassCastException.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdInfoParser implements JsonConverter {
    public static void readFromJson(AdInfo adInfo, JSONObject json) {
        // A null input returns before any field is touched, so the model keeps all the values it
        // had before the call.
        if (json == null) {
            return;
        }
        // Each nested object is created fresh before parsing, so data from an earlier parse is
        // dropped rather than merged. The field is non-null after any non-null input, even when
        // its key is absent; in that case optJSONObject returns null and the nested parseJson
        // receives that null.
        adInfo.adBaseInfo = new AdInfo.AdBaseInfo();
        adInfo.adBaseInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.advertiserInfo = new AdInfo.AdvertiserInfo();
        adInfo.advertiserInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adConversionInfo = new AdInfo.AdConversionInfo();
        adInfo.adConversionInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adMaterialInfo = new AdInfo.AdMaterialInfo();
        adInfo.adMaterialInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        // The list is replaced even when the array is missing, which leaves it empty rather than
        // null or holding old entries.
        adInfo.adTrackInfoList = new ArrayList();
        JSONArray array = json.optJSONArray(StringDecoder.decodeString(""));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AdInfo.AdTrackInfo adTrackInfo = new AdInfo.AdTrackInfo();
                // optJSONObject returns null for an entry that is not an object; that null is
                // passed on and the element is still added, so the list length always equals the
                // array length.
                adTrackInfo.parseJson(array.optJSONObject(i));
                adInfo.adTrackInfoList.add(adTrackInfo);
            }
        }
        adInfo.downloadSafeInfo = new AdInfo.DownloadSafeInfo();
        adInfo.downloadSafeInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.unDownloadConf = new AdInfo.UnDownloadConf();
        adInfo.unDownloadConf.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        // Missing or non-numeric scalars fall back to 0 through optInt and optLong, and the byte
        // counts use optLong so values beyond the int range keep their full size.
        adInfo.status = json.optInt(StringDecoder.decodeString(""));
        adInfo.progress = json.optInt(StringDecoder.decodeString(""));
        adInfo.soFarBytes = json.optLong(StringDecoder.decodeString(""));
        adInfo.totalBytes = json.optLong(StringDecoder.decodeString(""));
        // optString already gives an empty string for a missing key. JSONObject.NULL is a single
        // shared instance, so comparing opt's result with == is enough to detect a key that is
        // present but explicitly null.
        adInfo.downloadFilePath = json.optString(StringDecoder.decodeString(""));
        // an explicit JSON null becomes an empty string
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            adInfo.downloadFilePath = "";
        }
        // downloadId follows the same two-step rule as the file path: optString covers a missing
        // key, and the identity test on the next line covers an explicit JSON null.
        adInfo.downloadId = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            adInfo.downloadId = "";
        }
        adInfo.adPreloadInfo = new AdInfo.AdPreloadInfo();
        adInfo.adPreloadInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adSplashInfo = new AdInfo.AdSplashInfo();
        adInfo.adSplashInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        // adStyleInfo and adStyleInfo2 are separate AdStyleInfo instances, each filled from its
        // own lookup, so later changes to one do not reach the other.
        adInfo.adStyleInfo = new AdStyleInfo();
        adInfo.adStyleInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adStyleInfo2 = new AdStyleInfo();
        adInfo.adStyleInfo2.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adAggregateInfo = new AdInfo.AdAggregateInfo();
        adInfo.adAggregateInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adRewardInfo = new AdInfo.AdRewardInfo();
        adInfo.adRewardInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adStyleConfInfo = new AdInfo.AdStyleConfInfo();
        adInfo.adStyleConfInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.fullScreenVideoInfo = new AdInfo.FullScreenVideoInfo();
        adInfo.fullScreenVideoInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adFeedInfo = new AdInfo.AdFeedInfo();
        adInfo.adFeedInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adInsertScreenInfo = new AdInfo.AdInsertScreenInfo();
        adInfo.adInsertScreenInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        adInfo.adProductInfo = new AdProductInfo();
        adInfo.adProductInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        // ocpcActionType is read between the product and matrix objects and, like the other ints,
        // becomes 0 when absent.
        adInfo.ocpcActionType = json.optInt(StringDecoder.decodeString(""));
        adInfo.adMatrixInfo = new AdMatrixInfo();
        adInfo.adMatrixInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
    }

    /**
     * When the caller passes an object, it is filled in place, so keys it already holds that are
     * not written here stay in it; with null a new JSONObject is made. The returned object is the
     * one that was filled in either case.
     */
    public static JSONObject writeToJson(AdInfo adInfo, JSONObject json) {
        JSONObject target = json == null ? new JSONObject() : json;
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adBaseInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.advertiserInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adConversionInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adMaterialInfo);
        // The track list goes to JsonUtils.putValue as a list, and the nested models go to it as
        // models; the JSON form of each is decided by that helper, not by this class.
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adTrackInfoList);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.downloadSafeInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.unDownloadConf);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.status);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.progress);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.soFarBytes);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.totalBytes);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.downloadFilePath);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.downloadId);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adPreloadInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adSplashInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adStyleInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adStyleInfo2);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adAggregateInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adRewardInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adStyleConfInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.fullScreenVideoInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adFeedInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adInsertScreenInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adProductInfo);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.ocpcActionType);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), adInfo.adMatrixInfo);
        return target;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFromJson((AdInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeToJson((AdInfo) model, json);
    }
}
