/*
 * Converts a SplashMonitorInfo record of timings, counts, error details and three lists of string
 * ids to and from JSON. fillFromJson reads each field with an opt accessor, so a missing key falls
 * back to 0, an empty string or an empty list instead of throwing. writeJson emits the same fields
 * in the same order through JsonUtils.put. The JsonConverter methods only cast the model and
 * delegate.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import app.text.StringDecoder;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashMonitorInfoJsonParser implements JsonConverter {
	/**
	 * Returns without touching the model when the JSON is null, so earlier values survive;
	 * otherwise every field below is overwritten, including the three lists.
	 */
	public static void fillFromJson(SplashMonitorInfo splashMonitorInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		splashMonitorInfo.radioCount = jsonObject.optLong(StringDecoder.decodeString(""));
		splashMonitorInfo.status = jsonObject.optInt(StringDecoder.decodeString(""));
		splashMonitorInfo.type = jsonObject.optInt(StringDecoder.decodeString(""));
		splashMonitorInfo.preloadId = jsonObject.optString(StringDecoder.decodeString(""));
		// optString turns an explicit JSON null into the text "null", so the same key is checked
		// against JSONObject.NULL and the field is reset to an empty string.
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			splashMonitorInfo.preloadId = "";
		}
		splashMonitorInfo.errorCode = jsonObject.optInt(StringDecoder.decodeString(""));
		splashMonitorInfo.errorMsg = jsonObject.optString(StringDecoder.decodeString(""));
		// Same null handling as preloadId: a JSON null error message becomes "" rather than
		// "null".
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			splashMonitorInfo.errorMsg = "";
		}
		splashMonitorInfo.loadDataTime = jsonObject.optLong(StringDecoder.decodeString(""));
		splashMonitorInfo.checkDataTime = jsonObject.optLong(StringDecoder.decodeString(""));
		splashMonitorInfo.loadAndCheckDataTime = jsonObject.optLong(StringDecoder.decodeString(""));
		splashMonitorInfo.costTime = jsonObject.optLong(StringDecoder.decodeString(""));
		// The list is replaced before reading, so a missing or non-array value leaves an empty
		// list, never null or the previous entries.
		splashMonitorInfo.ids = new ArrayList<>();
		JSONArray idsArray = jsonObject.optJSONArray(StringDecoder.decodeString(""));
		if (idsArray != null) {
			for (int i = 0; i < idsArray.length(); i++) {
				// The cast requires each element to be a JSON string; a number or JSON null
				// element makes it throw ClassCastException.
				splashMonitorInfo.ids.add((String) idsArray.opt(i));
			}
		}
		splashMonitorInfo.count = jsonObject.optInt(StringDecoder.decodeString(""));
		splashMonitorInfo.cacheValidTime = jsonObject.optLong(StringDecoder.decodeString(""));
		splashMonitorInfo.size = jsonObject.optLong(StringDecoder.decodeString(""));
		splashMonitorInfo.failUrl = jsonObject.optString(StringDecoder.decodeString(""));
		// failUrl gets the same JSON-null-to-empty-string treatment.
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			splashMonitorInfo.failUrl = "";
		}
		splashMonitorInfo.creativeId = jsonObject.optLong(StringDecoder.decodeString(""));
		splashMonitorInfo.materialType = jsonObject.optInt(StringDecoder.decodeString(""));
		splashMonitorInfo.totalCount = jsonObject.optInt(StringDecoder.decodeString(""));
		// creativeIds are read as strings, although creativeId above is read with optLong; each
		// element must still be a JSON string for the cast.
		splashMonitorInfo.creativeIds = new ArrayList<>();
		JSONArray creativeIdsArray = jsonObject.optJSONArray(StringDecoder.decodeString(""));
		if (creativeIdsArray != null) {
			for (int i = 0; i < creativeIdsArray.length(); i++) {
				splashMonitorInfo.creativeIds.add((String) creativeIdsArray.opt(i));
			}
		}
		// Same pattern as ids: a fresh list, then one string per array element in array order.
		splashMonitorInfo.preloadIds = new ArrayList<>();
		JSONArray preloadIdsArray = jsonObject.optJSONArray(StringDecoder.decodeString(""));
		if (preloadIdsArray != null) {
			for (int i = 0; i < preloadIdsArray.length(); i++) {
				splashMonitorInfo.preloadIds.add((String) preloadIdsArray.opt(i));
			}
		}
	}

	/**
	 * Writes the fields in the order fillFromJson reads them; given a non-null object it adds to
	 * that object and returns it, otherwise it builds and returns a new one.
	 */
	public static JSONObject writeJson(SplashMonitorInfo splashMonitorInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.radioCount);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.status);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.type);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.preloadId);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.errorCode);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.errorMsg);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.loadDataTime);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.checkDataTime);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.loadAndCheckDataTime);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.costTime);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.ids);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.count);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.cacheValidTime);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.size);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.failUrl);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.creativeId);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.materialType);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.totalCount);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.creativeIds);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), splashMonitorInfo.preloadIds);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((SplashMonitorInfo) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((SplashMonitorInfo) model, jsonObject);
	}
}
