/*
 * Maps a LongIntRecord, one long and one int, to and from a two-key JSON object using keys decoded
 * by StringDecoder; the overrides cast the generic model and forward.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.internal.data.model.LongIntRecord;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class LongIntRecordParser implements com.kwad.sdk.core.JsonConverter {
	public static void parseJson(LongIntRecord first, JSONObject json) {
		if (json == null) {
			return;
		}
		
		// Missing or non-numeric keys give 0, and a number outside int range for the int field is
		// narrowed by optInt rather than rejected.
		first.longValue = json.optLong(StringDecoder.decodeString(""));
		first.intValue = json.optInt(StringDecoder.decodeString(""));
	}
	
	/**
	 * Returns the given object after filling it, or a new one when json is null.
	 */
	public static JSONObject toJson(LongIntRecord first, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), first.longValue);
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), first.intValue);
		return json;
	}
	
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel model, JSONObject jsonObject) {
		parseJson((LongIntRecord) model, jsonObject);
	}
	
	@Override
	public final JSONObject toJson(com.kwad.sdk.core.JsonModel model, JSONObject jsonObject) {
		return toJson((LongIntRecord) model, jsonObject);
	}
}
