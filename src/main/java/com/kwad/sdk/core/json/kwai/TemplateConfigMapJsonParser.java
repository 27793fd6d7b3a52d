/*
 * Converts SdkConfigData.TemplateConfigMap, which groups three TemplateConfig entries (coupon
 * open, coupon info and reward reflow), to and from JSON. Each entry is read by
 * TemplateConfig.parseJson under its own key and written as a whole through JsonUtils.put.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class TemplateConfigMapJsonParser implements JsonConverter {
	public static void fillFromJson(SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// Each entry is replaced with a fresh TemplateConfig before parsing, so all three are
		// non-null after a fill even when a key is absent, in which case optJSONObject passes null
		// to parseJson.
		templateConfigMap.couponOpenConfig = new TemplateConfig();
		templateConfigMap.couponOpenConfig.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
		templateConfigMap.couponInfoConfig = new TemplateConfig();
		templateConfigMap.couponInfoConfig.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
		templateConfigMap.rewardReflowConfig = new TemplateConfig();
		templateConfigMap.rewardReflowConfig.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
	}

	/**
	 * The three TemplateConfig objects go to JsonUtils.put under separate keys; when given null, a
	 * new JSONObject is created and returned.
	 */
	public static JSONObject writeJson(SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateConfigMap.couponOpenConfig);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateConfigMap.couponInfoConfig);
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), templateConfigMap.rewardReflowConfig);
		return jsonObject;
	}

	/**
	 * The cast throws ClassCastException if the model is not a TemplateConfigMap.
	 */
	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((SdkConfigData.TemplateConfigMap) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((SdkConfigData.TemplateConfigMap) model, jsonObject);
	}
}
