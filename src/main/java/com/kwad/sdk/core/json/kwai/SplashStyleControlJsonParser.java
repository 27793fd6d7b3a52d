/*
 * Maps the three disable flags of StatusInfo.SplashStyleControl (shake, rotate, slide) to and from
 * JSON booleans, with the JsonConverter methods casting the model and delegating to the static
 * helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class SplashStyleControlJsonParser implements JsonConverter {
	/**
	 * With null JSON nothing changes; otherwise each flag is set and becomes false when its key is
	 * missing, so a partial object clears any flag it leaves out.
	 */
	public static void fillFromJson(StatusInfo.SplashStyleControl splashStyleControl, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		splashStyleControl.disableShake = jsonObject.optBoolean(StringDecoder.decodeString(""));
		splashStyleControl.disableRotate = jsonObject.optBoolean(StringDecoder.decodeString(""));
		splashStyleControl.disableSlide = jsonObject.optBoolean(StringDecoder.decodeString(""));
	}

	/**
	 * Writes all three flags every time, into the supplied object when one is given or else into a
	 * new one, and returns that object.
	 */
	public static JSONObject writeJson(StatusInfo.SplashStyleControl splashStyleControl, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashStyleControl.disableShake);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashStyleControl.disableRotate);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashStyleControl.disableSlide);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((StatusInfo.SplashStyleControl) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((StatusInfo.SplashStyleControl) model, jsonObject);
	}
}
