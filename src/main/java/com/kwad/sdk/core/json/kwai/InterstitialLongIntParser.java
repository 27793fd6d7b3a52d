/*
 * Maps an InterstitialLongInt, a long and an int value, to and from a two-key JSON object whose
 * keys StringDecoder decodes at run time; the overrides cast and forward.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.interstitial.model.InterstitialLongInt;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class InterstitialLongIntParser implements com.kwad.sdk.core.JsonConverter {
	public static void parseJson(InterstitialLongInt longValue, JSONObject json) {
		if (json == null) {
			return;
		}
		
		// optLong and optInt return 0 for a missing or non-numeric key, and optInt truncates a
		// fractional number, so 2.9 is read as 2.
		longValue.longValue = json.optLong(StringDecoder.decodeString(""));
		longValue.intValue = json.optInt(StringDecoder.decodeString(""));
	}
	
	/**
	 * Writes into the given object, or a new one when json is null, and returns it.
	 */
	public static JSONObject toJson(InterstitialLongInt longValue, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), longValue.longValue);
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), longValue.intValue);
		return json;
	}
	
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, JSONObject json) {
		parseJson((InterstitialLongInt) jsonModel, json);
	}
	
	@Override
	public final JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, JSONObject json) {
		return toJson((InterstitialLongInt) jsonModel, json);
	}
}
