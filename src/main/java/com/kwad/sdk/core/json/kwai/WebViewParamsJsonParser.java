/*
 * Converts a CardDataHandler.CardDataParams to and from a JSONObject whose keys come from
 * StringDecoder.decodeString; the params hold three text fields for title, url and content. The
 * instance overrides cast any JsonModel to CardDataParams and delegate to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.webview.handler.CardDataHandler;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class WebViewParamsJsonParser implements JsonConverter {
	/**
	 * A null jsonObject leaves the params untouched. Otherwise a missing key clears its field to
	 * an empty string. A JSON null, which optString would return as "null", is also reset to an
	 * empty string.
	 */
	public static void parseJson(CardDataHandler.CardDataParams cardDataParams, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}

		cardDataParams.title = jsonObject.optString(StringDecoder.decodeString(""));
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			cardDataParams.title = "";
		}

		cardDataParams.url = jsonObject.optString(StringDecoder.decodeString(""));
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			cardDataParams.url = "";
		}

		cardDataParams.content = jsonObject.optString(StringDecoder.decodeString(""));
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			cardDataParams.content = "";
		}
	}

	/**
	 * Writes the three strings into the given object, or a new one when it is null, and returns
	 * it.
	 */
	public static JSONObject toJson(CardDataHandler.CardDataParams cardDataParams, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), cardDataParams.title);
		JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), cardDataParams.url);
		JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), cardDataParams.content);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		parseJson((CardDataHandler.CardDataParams)jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return toJson((CardDataHandler.CardDataParams)jsonModel, jsonObject);
	}
}
