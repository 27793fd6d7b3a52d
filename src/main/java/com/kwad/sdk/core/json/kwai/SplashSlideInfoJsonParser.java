/*
 * Converts AdMatrixInfo.SplashSlideInfo to and from JSON: two strings, two ints and a nested
 * DownloadTexts object. Reading passes the nested object to DownloadTexts.parseJson, and writing
 * hands the DownloadTexts instance to JsonUtils.put as it is.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class SplashSlideInfoJsonParser implements JsonConverter {
	public static void fillFromJson(AdMatrixInfo.SplashSlideInfo splashSlideInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		splashSlideInfo.title = jsonObject.optString(StringDecoder.decodeString(""));
		// optString would return an explicit JSON null as the text "null", so the title is reset
		// to "" in that case.
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			splashSlideInfo.title = "";
		}
		splashSlideInfo.subtitle = jsonObject.optString(StringDecoder.decodeString(""));
		// subtitle follows the same null rule as title.
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			splashSlideInfo.subtitle = "";
		}
		splashSlideInfo.style = jsonObject.optInt(StringDecoder.decodeString(""));
		splashSlideInfo.convertDistance = jsonObject.optInt(StringDecoder.decodeString(""));
		// A new DownloadTexts is created on every fill with non-null JSON, so the field is then
		// non-null; when the key is absent or not an object, optJSONObject hands null to its
		// parseJson.
		splashSlideInfo.downloadTexts = new AdMatrixInfo.DownloadTexts();
		splashSlideInfo.downloadTexts.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
	}

	public static JSONObject writeJson(AdMatrixInfo.SplashSlideInfo splashSlideInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashSlideInfo.title);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashSlideInfo.subtitle);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashSlideInfo.style);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashSlideInfo.convertDistance);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashSlideInfo.downloadTexts);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((AdMatrixInfo.SplashSlideInfo) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((AdMatrixInfo.SplashSlideInfo) model, jsonObject);
	}
}
