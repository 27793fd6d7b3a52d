/*
 * Maps an InterstitialStats, one long and two int values, to and from JSON with keys decoded at
 * run time by StringDecoder; parse and toJson handle the fields in the same order, and the
 * overrides only cast and forward.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.interstitial.model.InterstitialStats;
import com.kwad.sdk.core.JsonModel;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class InterstitialStatsParser implements com.kwad.sdk.core.JsonConverter {
	public static void parseJson(InterstitialStats second, JSONObject json) {
		if (json == null) {
			return;
		}
		
		// All three fields default to 0 when their keys are missing or not numeric; a null json
		// returns before any field is touched, leaving earlier values in place.
		second.longValue = json.optLong(StringDecoder.decodeString(""));
		second.intValue = json.optInt(StringDecoder.decodeString(""));
		second.secondIntValue = json.optInt(StringDecoder.decodeString(""));
	}
	
	public static JSONObject toJson(InterstitialStats second, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), second.longValue);
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), second.intValue);
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), second.secondIntValue);
		return json;
	}
	
	/**
	 * A model that is not an InterstitialStats makes the cast throw ClassCastException.
	 */
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject json) {
		parseJson((InterstitialStats) jsonModel, json);
	}
	
	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
		return toJson(((InterstitialStats) jsonModel), json);
	}
}
