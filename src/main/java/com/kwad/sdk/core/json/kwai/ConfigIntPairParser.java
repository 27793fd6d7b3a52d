/*
 * Converts an IntPair config value to and from a JSON object, reading and writing its two int
 * fields under keys that StringDecoder produces at run time. The JsonModel overrides cast the
 * generic model and forward to the static methods, which do all the work.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.config.item.StringListConfigItem;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class ConfigIntPairParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * Fills the pair in place; a null json returns at once and leaves both fields unchanged.
	 */
	public static void parseJson(StringListConfigItem.IntPair keyIntValue, JSONObject json) {
		if (json == null) {
			return;
		}
		
		// The fallback for a missing or non-numeric key is the decoded text parsed by new Integer,
		// which throws NumberFormatException if that text is not a decimal int; a present numeric
		// value always wins over it.
		keyIntValue.first = json.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
		keyIntValue.second = json.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
	}
	
	/**
	 * Writes into the given object when one is passed and returns it, so callers can add the pair
	 * to an existing object.
	 */
	public static JSONObject toJson(StringListConfigItem.IntPair intPair, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), intPair.first);
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), intPair.second);
		return json;
	}
	
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject json) {
		parseJson((StringListConfigItem.IntPair) jsonModel, json);
	}
	
	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
		return toJson((StringListConfigItem.IntPair) jsonModel, json);
	}
}
