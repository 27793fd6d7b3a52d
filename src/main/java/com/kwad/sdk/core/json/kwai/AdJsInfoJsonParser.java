/*
 * Copies the single integer field code of AdJsInfo to and from a JSONObject, with the
 * JsonConverter methods casting the generic model and passing it to the two static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.webview.jshandler.ad.AdJsInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class AdJsInfoJsonParser implements JsonConverter {
	public static void fillFromJson(AdJsInfo adJsInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// optInt gives 0 when the key is absent or its value cannot be read as a number.
		adJsInfo.code = jsonObject.optInt(StringDecoder.decodeString(""));
	}

	public static JSONObject writeJson(AdJsInfo adJsInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), adJsInfo.code);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((AdJsInfo) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((AdJsInfo) model, jsonObject);
	}
}
