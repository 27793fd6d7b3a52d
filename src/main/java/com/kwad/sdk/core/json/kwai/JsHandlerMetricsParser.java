/*
 * Converts a JsHandlerMetric, a double value plus an int type, to and from a JSONObject. The
 * overrides adapt the static pair to the JsonConverter interface by casting.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

public final class JsHandlerMetricsParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * A null JSON is ignored; otherwise both fields are overwritten.
	 */
	public static void fromJson(com.kwad.components.core.webview.jshandler.data.JsHandlerMetric jsHandlerMetric, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// optDouble returns NaN, not 0, when the key is absent or not numeric. So a metric read
		// from an empty object has value NaN, and since NaN != NaN, tests for it need
		// Double.isNaN.
		jsHandlerMetric.value = jSONObject.optDouble(StringDecoder.decodeString(""));
		jsHandlerMetric.type = jSONObject.optInt(StringDecoder.decodeString(""));
	}

	/**
	 * Adds both fields to the given object, or to a new one when it is null, and returns it.
	 */
	public static org.json.JSONObject toJson(com.kwad.components.core.webview.jshandler.data.JsHandlerMetric jsHandlerMetric, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new org.json.JSONObject();
		}
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerMetric.value);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerMetric.type);
		return jSONObject;
	}

	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		fromJson((com.kwad.components.core.webview.jshandler.data.JsHandlerMetric) jsonModel, jSONObject);
	}

	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		return toJson((com.kwad.components.core.webview.jshandler.data.JsHandlerMetric) jsonModel, jSONObject);
	}
}
