/*
 * Converts the two integer fields of an AdMatrixInfo.BottomBannerInfo to and from a JSONObject.
 * The static methods hold the mapping, and the overrides expose it through the JsonConverter
 * interface by casting the generic model.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

public final class BottomBannerInfoParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * A null JSON is ignored. Otherwise both fields are always reassigned: optInt yields 0 when a
	 * key is absent or its value is not numeric, so earlier values are lost.
	 */
	public static void fromJson(com.kwad.sdk.core.response.model.AdMatrixInfo.BottomBannerInfo bottomBannerInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		bottomBannerInfo.bannerSizeType = jSONObject.optInt(StringDecoder.decodeString(""));
		bottomBannerInfo.bannerAdType = jSONObject.optInt(StringDecoder.decodeString(""));
	}

	/**
	 * Fills the supplied JSONObject, or a new one when null, with both fields and hands it back.
	 */
	public static org.json.JSONObject toJson(com.kwad.sdk.core.response.model.AdMatrixInfo.BottomBannerInfo bottomBannerInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new org.json.JSONObject();
		}
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), bottomBannerInfo.bannerSizeType);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), bottomBannerInfo.bannerAdType);
		return jSONObject;
	}

	/**
	 * A model that is not a BottomBannerInfo makes this cast throw ClassCastException.
	 */
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		fromJson((com.kwad.sdk.core.response.model.AdMatrixInfo.BottomBannerInfo) jsonModel, jSONObject);
	}

	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		return toJson((com.kwad.sdk.core.response.model.AdMatrixInfo.BottomBannerInfo) jsonModel, jSONObject);
	}
}
