/*
 * Maps the four numeric fields of AdRequestItem (type, index, count, timestamp) between the object
 * and JSON. fillFromJson reads them in and writeJson writes them under the same keys. parseJson
 * and toJson cast the JsonModel and pass it to those helpers, so a model of another class fails
 * with ClassCastException.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.request.model.AdRequestItem;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class AdRequestItemJsonParser implements JsonConverter {
	public static void fillFromJson(AdRequestItem adRequestItem, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		adRequestItem.type = jsonObject.optInt(StringDecoder.decodeString(""));
		adRequestItem.index = jsonObject.optInt(StringDecoder.decodeString(""));
		adRequestItem.count = jsonObject.optInt(StringDecoder.decodeString(""));
		// The timestamp is read with optLong so values beyond the int range survive; a missing key
		// gives 0.
		adRequestItem.timestamp = jsonObject.optLong(StringDecoder.decodeString(""));
	}

	public static JSONObject writeJson(AdRequestItem adRequestItem, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), adRequestItem.type);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), adRequestItem.index);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), adRequestItem.count);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), adRequestItem.timestamp);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((AdRequestItem) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((AdRequestItem) model, jsonObject);
	}
}
