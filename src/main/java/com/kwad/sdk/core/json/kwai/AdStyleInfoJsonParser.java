/*
 * Maps an AdStyleInfo to and from JSON. Five nested style objects are each parsed by their own
 * parseJson and written back with putObject. A string and a boolean are read and written directly.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdStyleInfoJsonParser implements JsonConverter {
	public static void fillFromJson(AdStyleInfo model, JSONObject json) {
		if (json == null) {
			return;
		}
		// Each nested object is replaced by a new instance before parsing, so earlier values are
		// dropped; optJSONObject gives null for a missing or non-object key, and that null is
		// passed on to the nested parseJson.
		model.playDetailInfo = new AdStyleInfo.PlayDetailInfo();
		JSONObject playDetailInfoJson = json.optJSONObject(StringDecoder.decodeString(""));
		model.playDetailInfo.parseJson(playDetailInfoJson);
		model.playEndInfo = new AdStyleInfo.PlayEndInfo();
		JSONObject playEndInfoJson = json.optJSONObject(StringDecoder.decodeString(""));
		model.playEndInfo.parseJson(playEndInfoJson);
		model.feedAdInfo = new AdStyleInfo.FeedAdInfo();
		JSONObject feedAdInfoJson = json.optJSONObject(StringDecoder.decodeString(""));
		model.feedAdInfo.parseJson(feedAdInfoJson);
		model.adBrowseInfo = new AdStyleInfo.AdBrowseInfo();
		JSONObject adBrowseInfoJson = json.optJSONObject(StringDecoder.decodeString(""));
		model.adBrowseInfo.parseJson(adBrowseInfoJson);
		model.extraDisplayInfo = new AdStyleInfo.ExtraDisplayInfo();
		JSONObject extraDisplayInfoJson = json.optJSONObject(StringDecoder.decodeString(""));
		model.extraDisplayInfo.parseJson(extraDisplayInfoJson);
		model.playableExtraData = json.optString(StringDecoder.decodeString(""));
		// An explicit JSON null would otherwise come back from optString as the text "null", so it
		// is reset to empty.
		if(json.opt(StringDecoder.decodeString("")) == JSONObject.NULL){
			model.playableExtraData = "";
		}
		// A missing key reads as false.
		model.slideClick = json.optBoolean(StringDecoder.decodeString(""));
	}

	public static JSONObject putToJson(AdStyleInfo model, JSONObject json) {
		// A null target gets a fresh object, so the return value must be used.
		if (json == null) {
			json = new JSONObject();
		}
		// Nested objects are written through putObject, the counterpart of the nested parseJson
		// calls in fillFromJson.
		JsonUtils.putObject(json, StringDecoder.decodeString(""), model.playDetailInfo);
		JsonUtils.putObject(json, StringDecoder.decodeString(""), model.playEndInfo);
		JsonUtils.putObject(json, StringDecoder.decodeString(""), model.feedAdInfo);
		JsonUtils.putObject(json, StringDecoder.decodeString(""), model.adBrowseInfo);
		JsonUtils.putObject(json, StringDecoder.decodeString(""), model.extraDisplayInfo);
		JsonUtils.putString(json, StringDecoder.decodeString(""), model.playableExtraData);
		JsonUtils.putBoolean(json, StringDecoder.decodeString(""), model.slideClick);
		return json;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject json) {
		// The cast throws ClassCastException if the model is not an AdStyleInfo.
		fillFromJson((AdStyleInfo) model, json);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject json) {
		return putToJson((AdStyleInfo) model, json);
	}
}
