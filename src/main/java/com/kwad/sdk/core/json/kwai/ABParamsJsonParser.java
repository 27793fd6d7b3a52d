/*
 * Copies ABParams fields to and from a JSONObject, one key per field, and exposes that pair
 * through the JsonConverter interface for callers that hold only a JsonModel.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ABParamsJsonParser implements JsonConverter {
	/**
	 * A null json leaves the model untouched; missing keys read as 0 for ints through optInt and
	 * as the empty string through optString.
	 */
	public static void fillFromJson(ABParams model, JSONObject json) {
		if (json == null) {
			return;
		}
		model.videoBlackAreaClick = json.optInt(StringDecoder.decodeString(""));
		model.videoBlackAreaNewStyle = json.optInt(StringDecoder.decodeString(""));
		model.drawActionBarTimes = json.optString(StringDecoder.decodeString(""));
		// optString turns an explicit JSON null into the text "null", so that case is reset to the
		// empty string.
		if(json.opt(StringDecoder.decodeString("")) == JSONObject.NULL){
			model.drawActionBarTimes = "";
		}
		model.showVideoAtH5 = json.optInt(StringDecoder.decodeString(""));
		model.playableStyle = json.optInt(StringDecoder.decodeString(""));
	}

	public static JSONObject putToJson(ABParams model, JSONObject json) {
		// A null target gets a fresh object, so callers can pass null and use the returned one.
		if (json == null) {
			json = new JSONObject();
		}
		JsonUtils.putInt(json, StringDecoder.decodeString(""), model.videoBlackAreaClick);
		JsonUtils.putInt(json, StringDecoder.decodeString(""), model.videoBlackAreaNewStyle);
		JsonUtils.putString(json, StringDecoder.decodeString(""), model.drawActionBarTimes);
		JsonUtils.putInt(json, StringDecoder.decodeString(""), model.showVideoAtH5);
		JsonUtils.putInt(json, StringDecoder.decodeString(""), model.playableStyle);
		return json;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject json) {
		// The cast throws ClassCastException if the model is not an ABParams.
		fillFromJson((ABParams) model, json);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject json) {
		return putToJson((ABParams) model, json);
	}
}
