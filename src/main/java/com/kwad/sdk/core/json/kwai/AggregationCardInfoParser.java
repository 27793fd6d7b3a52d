/*
 * Copies the three numeric settings of an AdMatrixInfo.AggregationCardInfo between the model
 * object and a JSONObject, in both directions. The static fromJson and toJson do the work. The two
 * instance overrides let the class act as a generic JsonConverter by casting the JsonModel and
 * delegating. Both directions touch the same three fields in the same order.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

public final class AggregationCardInfoParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * A null JSON returns at once and leaves the model as it was. Otherwise every field is
	 * overwritten, so an absent key resets changeTime or maxTimesPerDay to 0 and intervalTime to
	 * 0L instead of keeping the earlier value.
	 */
	public static void fromJson(com.kwad.sdk.core.response.model.AdMatrixInfo.AggregationCardInfo aggregationCardInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		aggregationCardInfo.changeTime = jSONObject.optInt(StringDecoder.decodeString(""));
		aggregationCardInfo.maxTimesPerDay = jSONObject.optInt(StringDecoder.decodeString(""));
		aggregationCardInfo.intervalTime = jSONObject.optLong(StringDecoder.decodeString(""));
	}

	/**
	 * A null target gets a fresh JSONObject. A given one is filled in place and returned, so
	 * callers can merge these fields into an object they already hold.
	 */
	public static org.json.JSONObject toJson(com.kwad.sdk.core.response.model.AdMatrixInfo.AggregationCardInfo aggregationCardInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new org.json.JSONObject();
		}
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), aggregationCardInfo.changeTime);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), aggregationCardInfo.maxTimesPerDay);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), aggregationCardInfo.intervalTime);
		return jSONObject;
	}

	/**
	 * The cast means a JsonModel of any other type fails with ClassCastException.
	 */
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		fromJson((com.kwad.sdk.core.response.model.AdMatrixInfo.AggregationCardInfo) jsonModel, jSONObject);
	}

	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		return toJson((com.kwad.sdk.core.response.model.AdMatrixInfo.AggregationCardInfo) jsonModel, jSONObject);
	}
}
