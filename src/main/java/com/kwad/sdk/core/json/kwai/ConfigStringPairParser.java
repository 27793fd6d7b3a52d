/*
 * Converts a StringPair splash config value to and from a JSON object with two string fields,
 * using keys decoded at run time by StringDecoder; the override methods only cast and forward.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.config.item.SplashConfigItem;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class ConfigStringPairParser implements com.kwad.sdk.core.JsonConverter {
	public static void parseJson(SplashConfigItem.StringPair propertyKey, JSONObject json) {
		if (json == null) {
			return;
		}
		
		propertyKey.first = json.optString(StringDecoder.decodeString(""));
		// org.json's optString renders an explicit JSON null as the text "null", so this check
		// stores an empty string instead; a missing key already yields an empty string.
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			propertyKey.first = "";
		}
		propertyKey.second = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			propertyKey.second = "";
		}
	}
	
	/**
	 * Fills the caller's object when given, else a new one, and returns it.
	 */
	public static JSONObject toJson(SplashConfigItem.StringPair firstObj, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), firstObj.first);
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), firstObj.second);
		return json;
	}
	
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject json) {
		parseJson((SplashConfigItem.StringPair) jsonModel, json);
	}
	
	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
		return toJson((SplashConfigItem.StringPair) jsonModel, json);
	}
}
