/*
 * Converts WebViewExtraParams, two doubles (scale and alpha) and two int offsets, to and from a
 * JSONObject. fromJson fills the model, and toJson writes the same four fields in the same order.
 * The overrides let JsonConverter callers use it through a cast.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

public final class WebViewRectParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * Returns early on a null JSON. Otherwise all four fields are reassigned.
	 */
	public static void fromJson(com.kwad.sdk.core.webview.handler.params.WebViewExtraParams webViewExtraParams, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// optDouble yields NaN, not 0 or 1, when a key is missing. So a JSON carrying only offsets
		// leaves scale and alpha as NaN, and any arithmetic with them stays NaN.
		webViewExtraParams.scale = jSONObject.optDouble(StringDecoder.decodeString(""));
		webViewExtraParams.alpha = jSONObject.optDouble(StringDecoder.decodeString(""));
		// The offsets fall back to 0 when absent, so a JSON without them means no shift.
		webViewExtraParams.offsetX = jSONObject.optInt(StringDecoder.decodeString(""));
		webViewExtraParams.offsetY = jSONObject.optInt(StringDecoder.decodeString(""));
	}

	/**
	 * Fills the supplied object, or a new one when null, with the four fields and returns it.
	 */
	public static org.json.JSONObject toJson(com.kwad.sdk.core.webview.handler.params.WebViewExtraParams webViewExtraParams, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new org.json.JSONObject();
		}
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webViewExtraParams.scale);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webViewExtraParams.alpha);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webViewExtraParams.offsetX);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), webViewExtraParams.offsetY);
		return jSONObject;
	}

	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		fromJson((com.kwad.sdk.core.webview.handler.params.WebViewExtraParams) jsonModel, jSONObject);
	}

	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		return toJson((com.kwad.sdk.core.webview.handler.params.WebViewExtraParams) jsonModel, jSONObject);
	}
}
