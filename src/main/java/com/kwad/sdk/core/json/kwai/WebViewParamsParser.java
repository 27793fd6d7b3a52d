/*
 * Maps the WebView handler's Params, two int fields, to and from a JSON object with keys decoded
 * at run time; the overrides cast the generic model and forward to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.jshandler.WebViewParamsHandler.Params;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class WebViewParamsParser implements com.kwad.sdk.core.JsonConverter {
	public static void parseJson(Params params, JSONObject json) {
		if (json == null) {
			return;
		}
		
		// Both fields default to 0 when missing or non-numeric, and a numeric string of "12" is
		// coerced to 12 by optInt.
		params.first = json.optInt(StringDecoder.decodeString(""));
		params.second = json.optInt(StringDecoder.decodeString(""));
	}
	
	/**
	 * Fills and returns the passed object, creating one only when json is null.
	 */
	public static JSONObject toJson(Params params, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), params.first);
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), params.second);
		return json;
	}
	
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel model, JSONObject jsonObject) {
		parseJson((Params) model, jsonObject);
	}
	
	@Override
	public final JSONObject toJson(com.kwad.sdk.core.JsonModel model, JSONObject jsonObject) {
		return toJson((Params) model, jsonObject);
	}
}
