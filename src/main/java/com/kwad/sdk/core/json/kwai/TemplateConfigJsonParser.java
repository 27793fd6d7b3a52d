/*
 * Converts TemplateConfig's three string fields, the H5 url, version and checksum, to and from
 * JSON. The JsonConverter overrides cast the model and call the static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class TemplateConfigJsonParser implements JsonConverter {
	/**
	 * Returns early on null JSON; otherwise each field is overwritten, and becomes "" when its key
	 * is missing.
	 */
	public static void fillFromJson(TemplateConfig templateConfig, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		templateConfig.h5Url = jsonObject.optString(StringDecoder.decodeString(""));
		// optString renders an explicit JSON null as "null", so each field is checked against
		// JSONObject.NULL under the same key and set to "" instead; the two fields below repeat
		// this.
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			templateConfig.h5Url = "";
		}
		templateConfig.h5Version = jsonObject.optString(StringDecoder.decodeString(""));
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			templateConfig.h5Version = "";
		}
		templateConfig.h5Checksum = jsonObject.optString(StringDecoder.decodeString(""));
		if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			templateConfig.h5Checksum = "";
		}
	}

	/**
	 * Writes the three strings in read order into the supplied object or a new one and returns it.
	 */
	public static JSONObject writeJson(TemplateConfig templateConfig, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateConfig.h5Url);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateConfig.h5Version);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateConfig.h5Checksum);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((TemplateConfig) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((TemplateConfig) model, jsonObject);
	}
}
