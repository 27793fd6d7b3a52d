/*
 * Converts an AdInfo.AdBaseInfo to and from an org.json JSONObject whose keys are produced at run
 * time by StringDecoder. fillFromJson reads each field with the opt accessors, so a missing or
 * unconvertible value falls back to a default: 0, false or "", or a decoded default for the four
 * cache settings. writeToJson writes the same fields in the same order into the caller's object or
 * a new one. The JsonConverter methods parseJson and toJson cast the generic model and hand off to
 * these two static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of models; all the work is done by the two
 * static methods.
 */
public final class AdBaseInfoSerializer implements JsonConverter {
    // String fields that are explicitly JSON null are stored as "" instead of "null".
    public static void fillFromJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject json) {
        // A null json leaves every field of adBaseInfo untouched. Otherwise the list and the
        // nested MaterialSize, ABParams and H5Config objects are always replaced with new
        // instances below, so nothing from an earlier parse survives.
        if (json != null) {
            // optLong and optInt return 0 when the key is missing or its value cannot be coerced.
            // Every absent numeric field is therefore reset to 0 rather than keeping its previous
            // value.
            adBaseInfo.creativeId = json.optLong(StringDecoder.decodeString(""));
            adBaseInfo.adSourceType = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.viewCount = json.optLong(StringDecoder.decodeString(""));
            // A trace of the string pattern used for every text field: if the key is absent,
            // optString gives "" and opt gives null, not JSONObject.NULL, so the field stays "".
            // If the key holds "abc", the field keeps "abc". If it holds JSON null, the check
            // below sets the field to "".
            adBaseInfo.sdkExtraData = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.sdkExtraData = "";
            }
            adBaseInfo.adDescription = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.adDescription = "";
            }
            adBaseInfo.installAppLabel = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.installAppLabel = "";
            }
            adBaseInfo.openAppLabel = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.openAppLabel = "";
            }
            adBaseInfo.adMarkIcon = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.adMarkIcon = "";
            }
            adBaseInfo.adGrayMarkIcon = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.adGrayMarkIcon = "";
            }
            adBaseInfo.adSourceDescription = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.adSourceDescription = "";
            }
            adBaseInfo.adOperationType = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.adActionDescription = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.adActionDescription = "";
            }
            adBaseInfo.adActionBarColor = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.adActionBarColor = "";
            }
            adBaseInfo.adShowDuration = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.appName = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.appName = "";
            }
            adBaseInfo.appIconUrl = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.appIconUrl = "";
            }
            adBaseInfo.appPackageName = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.appPackageName = "";
            }
            // optInt truncates a fractional JSON number, so a score of 4.5 is stored as 4.
            adBaseInfo.appScore = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.appDownloadCountDesc = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.appDownloadCountDesc = "";
            }
            adBaseInfo.appCategory = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.appCategory = "";
            }
            adBaseInfo.appVersion = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.appVersion = "";
            }
            adBaseInfo.corporationName = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.corporationName = "";
            }
            adBaseInfo.packageSize = json.optLong(StringDecoder.decodeString(""));
            // The list starts out empty; if the array is missing or the value is not a JSON array,
            // optJSONArray returns null and the list stays empty.
            adBaseInfo.appImageUrl = new ArrayList<>();
            JSONArray imageUrls = json.optJSONArray(StringDecoder.decodeString(""));
            if (imageUrls != null) {
                for (int i = 0; i < imageUrls.length(); i++) {
                    // Each array element must be a JSON string. A number, object or JSON null
                    // element makes the cast throw ClassCastException, which is not caught and
                    // leaves fillFromJson partly done.
                    adBaseInfo.appImageUrl.add((String) imageUrls.opt(i));
                }
            }
            adBaseInfo.appImageSize = new AdInfo.MaterialSize();
            // optJSONObject yields null when the key is missing or its value is not an object, and
            // that result is passed to the fresh MaterialSize either way.
            adBaseInfo.appImageSize.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
            adBaseInfo.appDescription = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.appDescription = "";
            }
            adBaseInfo.enableSkipAd = json.optInt(StringDecoder.decodeString(""));
            // For these four cache settings the fallback is not 0: it is parsed from a decoded
            // string with Integer.valueOf or Long.valueOf. That text must be a valid number, or
            // NumberFormatException escapes before the lookup even runs.
            adBaseInfo.adCacheSwitch = json.optInt(StringDecoder.decodeString(""), Integer.valueOf(StringDecoder.decodeString("")).intValue());
            adBaseInfo.adCacheSecond = json.optLong(StringDecoder.decodeString(""), Long.valueOf(StringDecoder.decodeString("")).longValue());
            adBaseInfo.adCacheStrategy = json.optInt(StringDecoder.decodeString(""), Integer.valueOf(StringDecoder.decodeString("")).intValue());
            adBaseInfo.adCacheSize = json.optInt(StringDecoder.decodeString(""), Integer.valueOf(StringDecoder.decodeString("")).intValue());
            adBaseInfo.skipSecond = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.ecpm = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.videoPlayedNS = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.videoPlayedNS = "";
            }
            adBaseInfo.productName = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.productName = "";
            }
            // AB params arrive as a JSON string; malformed content is ignored.
            adBaseInfo.mABParams = new ABParams();
            // A missing key gives optString "", which the JSONObject constructor rejects with
            // JSONException. The catch then leaves mABParams as the freshly constructed ABParams,
            // so it is never null after a non-null parse.
            try {
                adBaseInfo.mABParams.parseJson(new JSONObject(json.optString(StringDecoder.decodeString(""))));
            } catch (Exception e) {
            }
            adBaseInfo.showUrl = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.showUrl = "";
            }
            adBaseInfo.clickUrl = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.clickUrl = "";
            }
            adBaseInfo.convUrl = json.optString(StringDecoder.decodeString(""));
            if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
                adBaseInfo.convUrl = "";
            }
            adBaseInfo.adAttributeType = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.apiExpParam = new AdInfo.H5Config();
            // As with appImageSize, the new H5Config receives null when the key is missing or is
            // not an object.
            adBaseInfo.apiExpParam.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
            adBaseInfo.taskType = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.campaignType = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.itemType = json.optInt(StringDecoder.decodeString(""));
            adBaseInfo.industryFirstLevelId = json.optInt(StringDecoder.decodeString(""));
            // optBoolean returns false when the key is missing.
            adBaseInfo.extraClickReward = json.optBoolean(StringDecoder.decodeString(""));
        }
    }

    /**
     * When json is non-null, the fields are added to the caller's object and that same instance is
     * returned, so existing entries under other keys survive and entries under the same keys are
     * overwritten.
     */
    public static JSONObject writeToJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A round trip through fillFromJson only works if each field is written here under the
        // same decoded key it is read from there. Keep the two lists in step when adding or
        // removing a field.
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.creativeId);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adSourceType);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.viewCount);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.sdkExtraData);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adDescription);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.installAppLabel);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.openAppLabel);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adMarkIcon);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adGrayMarkIcon);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adSourceDescription);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adOperationType);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adActionDescription);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adActionBarColor);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adShowDuration);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appName);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appIconUrl);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appPackageName);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appScore);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appDownloadCountDesc);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appCategory);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appVersion);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.corporationName);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.packageSize);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appImageUrl);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appImageSize);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.appDescription);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.enableSkipAd);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adCacheSwitch);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adCacheSecond);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adCacheStrategy);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adCacheSize);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.skipSecond);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.ecpm);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.videoPlayedNS);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.productName);
        // AB params are written as a string, matching the read side, which parses a string back
        // into an object. mABParams must be non-null here, or toJson throws NullPointerException.
        // A non-null fillFromJson always sets it.
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.mABParams.toJson().toString());
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.showUrl);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.clickUrl);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.convUrl);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.adAttributeType);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.apiExpParam);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.taskType);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.campaignType);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.itemType);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.industryFirstLevelId);
        JsonUtils.put(json, StringDecoder.decodeString(""), adBaseInfo.extraClickReward);
        return json;
    }

	/**
	 * The model must be an AdInfo.AdBaseInfo; any other JsonModel makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((AdInfo.AdBaseInfo) model, jsonObject);
	}

	/**
	 * Same cast rule as parseJson; returns whatever writeToJson returns, which is the passed
	 * object or a new one when it is null.
	 */
	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeToJson((AdInfo.AdBaseInfo) model, jsonObject);
	}
}
