/*
 * Round-trips SplashSkipViewModel's two fields, a boolean flag and an integer second count,
 * between the model and JSON. The static helpers do the work, and the JsonConverter overrides cast
 * the model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.splashscreen.local.SplashSkipViewModel;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class SplashSkipViewModelJsonParser implements JsonConverter {
	public static void fillFromJson(SplashSkipViewModel splashSkipViewModel, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// optBoolean gives false when the key is missing or its value is not a boolean.
		splashSkipViewModel.needShowMiniWindow = jsonObject.optBoolean(StringDecoder.decodeString(""));
		// skipSecond falls back to 0 when missing, and optInt truncates a fractional number such
		// as 3.7 to 3.
		splashSkipViewModel.skipSecond = jsonObject.optInt(StringDecoder.decodeString(""));
	}

	public static JSONObject writeJson(SplashSkipViewModel splashSkipViewModel, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashSkipViewModel.needShowMiniWindow);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashSkipViewModel.skipSecond);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((SplashSkipViewModel) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((SplashSkipViewModel) model, jsonObject);
	}
}
