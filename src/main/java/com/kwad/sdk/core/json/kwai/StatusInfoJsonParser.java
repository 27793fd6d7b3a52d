/*
 * Converts StatusInfo, which holds a type code, a status code, a nested SplashAdInfo and a list of
 * AdRequestItem entries, to and from JSON. Nested values are parsed by their own parseJson
 * methods. On write, the nested object and the list are handed to JsonUtils.put whole.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.request.model.AdRequestItem;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import app.text.StringDecoder;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StatusInfoJsonParser implements JsonConverter {
	public static void fillFromJson(StatusInfo statusInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		statusInfo.type = jsonObject.optInt(StringDecoder.decodeString(""));
		statusInfo.status = jsonObject.optInt(StringDecoder.decodeString(""));
		// SplashAdInfo is always replaced with a new instance; its parseJson receives null when
		// the key is absent or not an object.
		statusInfo.splashAdInfo = new StatusInfo.SplashAdInfo();
		statusInfo.splashAdInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
		// The list is rebuilt from scratch, so it is empty, not null, when the array is missing.
		statusInfo.adRequestItems = new ArrayList<>();
		JSONArray itemsArray = jsonObject.optJSONArray(StringDecoder.decodeString(""));
		if (itemsArray != null) {
			for (int i = 0; i < itemsArray.length(); i++) {
				// One AdRequestItem is added per array index even when optJSONObject returns null
				// for a non-object element, so the list size equals the array length; an array of
				// three entries, one of them a number, still yields three items.
				AdRequestItem adRequestItem = new AdRequestItem();
				adRequestItem.parseJson(itemsArray.optJSONObject(i));
				statusInfo.adRequestItems.add(adRequestItem);
			}
		}
	}

	public static JSONObject writeJson(StatusInfo statusInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), statusInfo.type);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), statusInfo.status);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), statusInfo.splashAdInfo);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), statusInfo.adRequestItems);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((StatusInfo) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((StatusInfo) model, jsonObject);
	}
}
