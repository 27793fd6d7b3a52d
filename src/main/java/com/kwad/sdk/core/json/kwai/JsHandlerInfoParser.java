/*
 * Maps a JsHandlerInfo record of seven text fields, an int status and a long time to and from a
 * JSONObject. fromJson fills the model, and toJson writes the same nine fields into a given or new
 * object. The two overrides let generic JsonConverter callers reach these methods through a cast.
 * All seven text fields share one read pattern: optString first, then an opt check that turns an
 * explicit JSON null into an empty string.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

public final class JsHandlerInfoParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * Returns early on a null JSON. Otherwise all nine fields are reassigned, so a key missing
	 * from this JSON clears the value a previous parse left.
	 */
	public static void fromJson(com.kwad.components.core.webview.jshandler.data.JsHandlerInfo jsHandlerInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		jsHandlerInfo.name = jSONObject.optString(StringDecoder.decodeString(""));
		// When the value under this lookup is JSONObject.NULL, name becomes "" instead of the text
		// optString gave for it. The same two-step pattern repeats for title, url, data, extra,
		// message and tag.
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			jsHandlerInfo.name = "";
		}
		jsHandlerInfo.title = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			jsHandlerInfo.title = "";
		}
		jsHandlerInfo.url = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			jsHandlerInfo.url = "";
		}
		// status and time need no null step: optInt and optLong already return 0 for a missing,
		// null or non-numeric value. A numeric string such as "3" is coerced to 3.
		jsHandlerInfo.status = jSONObject.optInt(StringDecoder.decodeString(""));
		jsHandlerInfo.time = jSONObject.optLong(StringDecoder.decodeString(""));
		jsHandlerInfo.data = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			jsHandlerInfo.data = "";
		}
		jsHandlerInfo.extra = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			jsHandlerInfo.extra = "";
		}
		jsHandlerInfo.message = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			jsHandlerInfo.message = "";
		}
		jsHandlerInfo.tag = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			jsHandlerInfo.tag = "";
		}
	}

	/**
	 * Writes the nine fields in the order fromJson reads them, into the caller's object, or into a
	 * new one when null, and returns it.
	 */
	public static org.json.JSONObject toJson(com.kwad.components.core.webview.jshandler.data.JsHandlerInfo jsHandlerInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new org.json.JSONObject();
		}
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.name);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.title);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.url);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.status);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.time);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.data);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.extra);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.message);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), jsHandlerInfo.tag);
		return jSONObject;
	}

	/**
	 * Passing a JsonModel that is not a JsHandlerInfo throws ClassCastException at this cast.
	 */
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		fromJson((com.kwad.components.core.webview.jshandler.data.JsHandlerInfo) jsonModel, jSONObject);
	}

	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		return toJson((com.kwad.components.core.webview.jshandler.data.JsHandlerInfo) jsonModel, jSONObject);
	}
}
