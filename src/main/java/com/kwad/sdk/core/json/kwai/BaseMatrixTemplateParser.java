/*
 * Moves the single templateId string of an AdMatrixInfo.BaseMatrixTemplate between the model and a
 * JSONObject. The instance methods adapt the static pair to the JsonConverter interface by
 * casting.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

public final class BaseMatrixTemplateParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * A null JSON leaves templateId untouched. A missing key makes optString return an empty
	 * string.
	 */
	public static void fromJson(com.kwad.sdk.core.response.model.AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		baseMatrixTemplate.templateId = jSONObject.optString(StringDecoder.decodeString(""));
		// This extra opt lookup replaces whatever text optString produced for an explicit JSON
		// null, so templateId ends up as "" in that case.
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			baseMatrixTemplate.templateId = "";
		}
	}

	/**
	 * Writes into the given object, or into a new one when it is null, and returns that object.
	 */
	public static org.json.JSONObject toJson(com.kwad.sdk.core.response.model.AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new org.json.JSONObject();
		}
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseMatrixTemplate.templateId);
		return jSONObject;
	}

	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		fromJson((com.kwad.sdk.core.response.model.AdMatrixInfo.BaseMatrixTemplate) jsonModel, jSONObject);
	}

	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		return toJson((com.kwad.sdk.core.response.model.AdMatrixInfo.BaseMatrixTemplate) jsonModel, jSONObject);
	}
}
